/*
 * Handles the login reply requested by LoadingScreen.render. A status of "0" marks the user ready
 * right away, and any other status posts RestoreGamePrompt with the reply so the player chooses
 * between restoring and starting anew. Errors are shown through ShowToastTask.
 */
package garteto.gamescreen;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.server.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback implements ServerApi.ResponseListener
{
    final LoadingScreen outer;
    
    LoginCallback(final LoadingScreen loadingScreen) {
        this.outer = loadingScreen;
    }
    
    @Override
    public void onError(final String s, final Exception ex) {
        MonsterGame.getInstance().postLater(new ShowToastTask(this, s));
    }
    
    @Override
    public void onSuccess(final JSONObject jsonObject) throws JSONException {
        boolean b;
        // Example: status "0" gives b false and sets userReady, while "1" gives b true and opens
        // the prompt.
        if (jsonObject.getString("status").equals("0")) {
            b = false;
        }
        else {
            b = true;
        }
        if (!b) {
            this.outer.userReady = true;
        }
        else {
            MonsterGame.getInstance().postLater(new RestoreGamePrompt(this, jsonObject));
        }
    }
}
