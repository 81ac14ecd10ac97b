package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import garteto.gamescreen.GameScreen;

/**
 * The home button on a friend's farm: opens the player's own current cage again.
 */
class HomeListener extends InputListener {
	
	final ActionMenu owner; 
	
	HomeListener(ActionMenu owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		GameScreen.instance.openMap(null, null);
		return false;
	}
}
