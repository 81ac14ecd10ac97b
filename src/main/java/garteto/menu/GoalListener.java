package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import com.calnoria.android.game.monstergame.MonsterGame;

/**
 * The goals button: opens the missions dialog on the UI thread.
 */
class GoalListener extends InputListener {
	
	final ActionMenu owner; 
	
	GoalListener(ActionMenu owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		MonsterGame.getInstance().activity.runOnUiThread(new ShowMissionsTask());
		return false;
	}
}
