package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import com.calnoria.android.game.monstergame.MonsterGame;

/**
 * The main menu's shop button: opens the shop panel, an Android dialog, on the UI thread.
 */
class ShopListener extends InputListener {
	
	final ActionMenu owner; 
	
	ShopListener(ActionMenu owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		MonsterGame.getInstance().activity.runOnUiThread(new ShopOpenTask());
		return false;
	}
}
