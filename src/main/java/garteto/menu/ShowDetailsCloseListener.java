/*
 * Advances the target to its next transition and clears the shared menu mode, unlike
 * ShowDetailsListener, which leaves the mode unchanged.
 */
package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class ShowDetailsCloseListener extends InputListener {
			
	final ActionMenu owner; 
	
	ShowDetailsCloseListener(ActionMenu owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		owner.target.transitionToNext();
		ActionMenu.currentMode = 0;
		
		// Returning false means no touchUp or drag events for this touch are routed here.
		return false;
	}
}
