package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import garteto.data.Cage;
import garteto.game.GameState;
import garteto.gamescreen.GameScreen;

/**
 * An element button: switches to that world, the player's own or, on a friend's farm, the
 * friend's.
 */
class ElementListener extends InputListener {
	
	final ActionMenu owner; 
	private final Cage cage;
	
	ElementListener(ActionMenu owner, Cage cage) {
		this.owner = owner;
		this.cage = cage;
	}
	
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		if(GameState.getInstance().player.userId.equals(cage.ownerId)) {
			GameScreen.instance.openMap(null, cage.id);
		} else {
			GameScreen.instance.openMap(GameState.getInstance().player.activeProfile, cage.id);
		}
		return false;
	}
}
