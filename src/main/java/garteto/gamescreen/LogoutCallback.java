/*
 * Completes the logout that LoadingScreen sends for a saved session. Success empties both the
 * in-memory token and the saved preference, which lets render go on to the game-state request;
 * errors change nothing.
 */
package garteto.gamescreen;

import garteto.game.PreferencesManager;
import garteto.server.ServerApi;

import org.json.JSONObject;

class LogoutCallback implements ServerApi.ResponseListener
{
    final LoadingScreen outer;
    
    LogoutCallback(final LoadingScreen loadingScreen) {
        this.outer = loadingScreen;
    }
    
    @Override
    public void onError(final String s, final Exception ex) {
    }
    
    @Override
    public void onSuccess(final JSONObject jsonObject) {
        this.outer.sessionToken = "";
        PreferencesManager.getInstance().setSyncCageData("");
    }
}
