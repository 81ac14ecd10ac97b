/*
 * Opens the gift dialog of the menu's target on touch and clears the shared menu mode.
 */
package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import garteto.breeding.GiftPanel;

class FinishInfoListener extends InputListener {
		
	final ActionMenu owner; 
	
	FinishInfoListener(ActionMenu owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		
		// The cast requires the target to be a GiftPanel; any other target throws
		// ClassCastException before the mode is reset.
		GiftPanel content = (GiftPanel)owner.target;
		content.openGiftDialog();
		
		ActionMenu.currentMode = 0;
		return false;
	}
}
