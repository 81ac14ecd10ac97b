package garteto.menu;

import java.util.ArrayList;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import garteto.data.UserProfile;
import garteto.game.GameState;
import garteto.gamescreen.GameScreen;

/**
 * The friends button: opens the cage of the friend after the one shown last, in the order of the
 * player's friend list; the player's own entry is skipped.
 */
class FriendsListener extends InputListener {
	
	final ActionMenu owner; 
	
	FriendsListener(ActionMenu owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		ArrayList friends = GameState.getInstance().player.friends;
		int start = friends.indexOf(GameState.getInstance().player.activeProfile);
		for(int i = 1; i <= friends.size(); i++) {
			UserProfile friend = (UserProfile) friends.get((start + i + friends.size()) % friends.size());
			if(!friend.userId.equals(GameState.getInstance().player.userId)) {
				GameScreen.instance.openMap(friend, null);
				break;
			}
		}
		return false;
	}
}
