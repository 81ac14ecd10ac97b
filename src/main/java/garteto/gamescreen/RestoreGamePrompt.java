/*
 * Runnable posted by LoginCallback when the login reply reports an existing game. It builds a
 * Dialog2 and stores it in the loading screen's dialog field, so applyLogin and finishRetry can
 * dismiss it. It wires the Restore Game, New Game and cancel actions to their listeners.
 */
package garteto.gamescreen;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.breeding2.Dialog2;

import org.json.JSONObject;

class RestoreGamePrompt implements Runnable
{
    final LoginCallback outer;
    private final JSONObject restoreData;
    
    RestoreGamePrompt(final LoginCallback loginCallback, final JSONObject restoreData) {
        this.outer = loginCallback;
        this.restoreData = restoreData;
    }
    
    @Override
    public void run() {
        // The dialog is assigned to the screen before any listener can fire, because every outcome
        // dismisses it through this field.
        this.outer.outer.dialog = new Dialog2(MonsterGame.getInstance().activity);
        this.outer.outer.dialog.setPositiveButton("Restore Game", new RestoreGameClickListener(this, this.restoreData)).setNegativeButton("New Game", new NewGameClickListener(this)).setMessage(MonsterGame.getInstance().activity.getResources().getString(R.string.restore_game)).show();
        this.outer.outer.dialog.setOnCancelListener(new RestoreGameCancelListener(this));
    }
}
