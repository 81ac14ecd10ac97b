/*
 * Handles a breed-button touch in three steps: it stops the event from bubbling to parent actors,
 * switches world-view input off, and posts a BreedTask to the Android UI thread to open the
 * breeding screen.
 */
package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.stage.GameStage;

class BreedListener extends InputListener {
	
	final ActionMenu owner; 
	
	BreedListener(ActionMenu owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		event.setBubbles(false);
		BreedTask breedTask = new BreedTask(this);
	
		GameStage.instance.worldView.setInputEnabled(false);
		// runOnUiThread queues the task on the Android UI thread instead of running it on the
		// thread that delivered this touch.
		MonsterGame.getInstance().activity.runOnUiThread(breedTask);
		
		return false;
	}
}
