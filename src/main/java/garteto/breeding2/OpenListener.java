/*
 * Scene2d change listener on the creature dialog's edit button; on change it posts a
 * RenameDialogTask to the Android activity's UI thread.
 */
package garteto.breeding2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import com.calnoria.android.game.monstergame.MonsterGame;

class OpenListener extends ChangeListener {

    final CreatureDialog2 dialog;

    OpenListener(CreatureDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        MonsterGame.getInstance().activity.runOnUiThread(new RenameDialogTask(this));
    }

}
