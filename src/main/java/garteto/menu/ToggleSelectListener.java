package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class ToggleSelectListener extends InputListener {
	
	final ActionMenu owner; 
	
	/**
	 * Instantiates a new toggle select listener.
	 * 
	 * @param owner the owner
	 */
	ToggleSelectListener(ActionMenu owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		// Stops bubbling, enables dragging and shows the confirm menu before the node is touched
		// and its selection flipped.
		event.setBubbles(false);
		owner.target.setDragEnabled(true);
		owner.showConfirmMenu(owner.target);
		owner.screen.worldView.touchNode(owner.target);
		/* Toggle the node's selection */
		if(owner.screen.worldView.isNodeSelected(owner.target)) {
			owner.screen.worldView.deselectNode(owner.target);
		} else {
			owner.screen.worldView.selectNode(owner.target);
		}
		// Returning false means no touchUp reaches this listener.
		return false;
	}
}
