/*
 * Hands the menu's target to CageDataStore.collectCage on touch and returns true, so this listener
 * also receives the touch's touchUp.
 */
package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import garteto.game.CageDataStore;

class ShowInfoListener extends InputListener {
			
	final ActionMenu owner; 
	
	ShowInfoListener(ActionMenu owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		CageDataStore.getInstance().collectCage(owner.target);
		return true;
	}
}
