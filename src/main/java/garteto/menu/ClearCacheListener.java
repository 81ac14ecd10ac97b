/*
 * Resets the global GameState when a game stage exists, then clears the shared ActionMenu mode.
 */
package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import garteto.stage.GameStage;
import garteto.game.GameState;

class ClearCacheListener extends InputListener {
		
	final ActionMenu owner; 
	
	ClearCacheListener(ActionMenu owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		// Without a live GameStage the reset is skipped, but the mode is still set to 0.
		if(GameStage.instance != null) {
			GameState.getInstance().resetState();
		}
		
		ActionMenu.currentMode = 0;		
		// Returning true claims the touch, so this listener also receives its touchUp.
		return true;
	}
}
