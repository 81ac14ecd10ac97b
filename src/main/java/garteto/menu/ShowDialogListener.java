/*
 * On each touch, posts a ShowDialogTask to the Android UI thread, and that task opens a
 * RacingDialog.
 */
package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import com.calnoria.android.game.monstergame.MonsterGame;

class ShowDialogListener extends InputListener {
	
	final ActionMenu owner; 
	
	ShowDialogListener(ActionMenu owner) {
		this.owner = owner;
	}

	/**
	 * The task is built once per listener and posted again on every touch, so repeated touches
	 * each queue the same instance.
	 */
	Runnable showTask = new ShowDialogTask(this);

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		MonsterGame.getInstance().activity.runOnUiThread(showTask);
		return true;
	}
}
