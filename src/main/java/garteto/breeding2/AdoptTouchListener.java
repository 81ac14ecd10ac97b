/*
 * Handles a touch on the hatch dialog's adopt button or its image background: the dialog animates
 * out and is hidden first, then the creature is adopted, or, while the shop has not loaded yet,
 * only a toast is shown and no adoption happens.
 */
package garteto.breeding2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.game.GameState;
import garteto.game.ShopManager;

class AdoptTouchListener extends InputListener {
    final HatchDialog dialog;


    AdoptTouchListener(HatchDialog hatchDialog) {
        dialog = hatchDialog;

    }


    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        dialog.animateOut();
        dialog.setVisible(false);
        if (!ShopManager.loaded) {
            // The toast is an Android view call, so it is handed to the activity's UI thread
            // instead of being shown from this input callback.
            MonsterGame.getInstance().activity.runOnUiThread(new ShopLoadingRunnable(this));
        } else {
            GameState.getInstance().adoptCreature(dialog.creature, false);
        }

        return true;
    }
}
