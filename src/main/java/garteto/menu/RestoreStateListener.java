/*
 * Rolls the target back to the values saved in its data: grid position, tile size, anchor, four
 * position fields and content state. It then updates the grid position, refreshes the world-view
 * node, disables dragging and clears the menu mode.
 */
package garteto.menu;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class RestoreStateListener extends InputListener {
	
	final ActionMenu owner; 
	
	RestoreStateListener(ActionMenu owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		owner.target.data.posX = owner.target.data.gridX;
		owner.target.data.posY = owner.target.data.gridY;
		owner.target.data.widthInTiles = owner.target.data.spawnCount;
		owner.target.data.heightInTiles = owner.target.data.upgradeCost;
		
		// A null saved pos clears anchorPosition rather than keeping the current one. A non-null
		// pos is copied into a new Vector2, so later changes to anchorPosition leave data.pos
		// untouched.
		if(owner.target.data.pos != null) {
			owner.target.anchorPosition = new Vector2(owner.target.data.pos.x, owner.target.data.pos.y);
		} else {
			owner.target.anchorPosition = null;
		}
		
		owner.target.positionC = owner.target.data.target;
		owner.target.positionD = owner.target.data.spawn;
		owner.target.positionE = owner.target.data.exit;
		owner.target.positionF = owner.target.data.anchor;
		owner.target.getContent().setState(owner.target.data.state);
		// updateGridPosition runs only after every field and the content state are restored, so it
		// works from the saved values.
		owner.target.updateGridPosition();
		
		owner.screen.worldView.addNode(owner.target);
		owner.screen.worldView.removeNode(owner.target);
		
		owner.target.setDragEnabled(false);
		
		ActionMenu.currentMode = 0;
		return false;
	}
}
