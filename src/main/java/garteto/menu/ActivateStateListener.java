package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class ActivateStateListener extends InputListener {
	
	final ActionMenu owner; 
	
	ActivateStateListener(ActionMenu owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		// Locks the target and removes it. After its grid position is updated it is re-added, then
		// the menu returns to mode 0.
		owner.target.locked = true;
		owner.screen.worldView.removeNode(owner.target);		
		owner.target.setDragEnabled(false);		
		owner.target.updateGridPosition();		
		owner.screen.worldView.addNode(owner.target);
		// Done on a bought item's build menu (mode 2) completes the purchase, which the tutorial
		// counts as its buy_item action.
		if (ActionMenu.currentMode == 2) owner.screen.notifyListeners(8, owner.target.data, null);
		ActionMenu.currentMode = 0;
		
		return true;

	}
}
