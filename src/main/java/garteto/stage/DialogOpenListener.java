/*
 * Change listener that opens the reward dialog. Android dialogs must be created on the UI thread,
 * so it posts DialogOpenRunnable there instead of building the dialog in the scene2d event.
 */
package garteto.stage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import com.calnoria.android.game.monstergame.MonsterGame;

class DialogOpenListener extends ChangeListener {
    final GameStage stage;

    DialogOpenListener(final GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void changed(final ChangeListener.ChangeEvent changeEvent, final Actor actor) {
        MonsterGame.getInstance().activity.runOnUiThread(new DialogOpenRunnable(this));
    }
}
