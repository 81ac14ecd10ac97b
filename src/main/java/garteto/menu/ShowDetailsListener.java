/*
 * On touch, advances the menu's target to its next transition and, unlike
 * ShowDetailsCloseListener, leaves ActionMenu.currentMode as it is.
 */
package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class ShowDetailsListener extends InputListener {
			
	final ActionMenu owner; 
	
	ShowDetailsListener(ActionMenu owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		owner.target.transitionToNext();
		return false;
	}
}
