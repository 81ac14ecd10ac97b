package garteto.menu;

import android.os.Bundle;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.breeding.HelpIconActor;

/**
 * The sell button of an item's menu: asks the player to confirm the sale (activity dialog 4). A
 * habitat that still holds creatures can't be sold, which dialog 22 tells.
 */
class SellListener2 extends InputListener {
	
	final ActionMenu owner; 
	
	SellListener2(ActionMenu owner) {
		this.owner = owner;
	}

	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		event.setBubbles(false);
		if(owner.target instanceof HelpIconActor && ((HelpIconActor) owner.target).getHelpers().size() > 0) {
			MonsterGame.getInstance().activity.showScreen(22, null);
			return false;
		}
		Bundle params = new Bundle();
		params.putString("user.item.id", owner.target.data.userItemId);
		MonsterGame.getInstance().activity.showScreen(4, params);
		return false;
	}
}
