/*
 * Change listener that posts InfoDialogRunnable to the activity's UI thread, because the Android
 * dialog it shows must be built there.
 */
package garteto.stage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import com.calnoria.android.game.monstergame.MonsterGame;

class InfoOpenListener extends ChangeListener {
	final GameStage stage;

	InfoOpenListener(final GameStage stage) {
		this.stage = stage;
	}

	@Override
	public void changed(final ChangeListener.ChangeEvent changeEvent, final Actor actor) {
		MonsterGame.getInstance().activity.runOnUiThread(new InfoDialogRunnable(this));
	}
}
