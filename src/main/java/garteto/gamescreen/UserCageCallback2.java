/*
 * Listener for the resource load of the player's own cage. Success posts UserCageLoadTask to build
 * the level, and failure shows the exception's error message with showMessage code 3.
 */
package garteto.gamescreen;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.server.ServerApi;
import garteto.util.TextUtils;

import org.json.JSONObject;

class UserCageCallback2 implements ServerApi.ResponseListener
{
    final GameScreen.GameLoader outer;
    
    UserCageCallback2(final GameScreen.GameLoader userCageLoader) {
        this.outer = userCageLoader;
    }
    
    @Override
    public void onError(final String s, final Exception ex) {
        MonsterGame.getInstance().showMessage(3, TextUtils.getErrorMessage(ex), true);
    }
    
    @Override
    public void onSuccess(final JSONObject jsonObject) {
        // The level load is deferred to a posted task instead of running inside this callback.
        MonsterGame.getInstance().post(new UserCageLoadTask(this));
    }
}
