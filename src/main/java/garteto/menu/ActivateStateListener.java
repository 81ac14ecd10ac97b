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
		ActionMenu.currentMode = 0;
		
		return true;

	}
}
