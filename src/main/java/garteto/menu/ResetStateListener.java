/*
 * Moves the target back to its stored grid cell, refreshes its node in the world view, turns
 * dragging off and clears the shared menu mode.
 */
package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class ResetStateListener extends InputListener {
	
	final ActionMenu owner; 
	
	ResetStateListener(ActionMenu owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		// posX and posY are copied from gridX and gridY before updateGridPosition runs, so the
		// position is recomputed from the stored cell.
		owner.target.data.posX = owner.target.data.gridX;
		owner.target.data.posY = owner.target.data.gridY;
		owner.target.updateGridPosition();
		
		// The node is added and then removed, the reverse of the remove-then-add order used by
		// ActivateStateListener.
		owner.screen.worldView.addNode(owner.target);
		owner.screen.worldView.removeNode(owner.target);
		
		owner.target.setDragEnabled(false);
		
		ActionMenu.currentMode = 0;
		return false;
	}
}
