/*
 * Listener for a session-clearing request. On success it blanks the saved sync cage data
 * preference; errors are ignored, which leaves the saved value as it was.
 */
package garteto.gamescreen;

import garteto.game.PreferencesManager;
import garteto.server.ServerApi;

import org.json.JSONObject;

class ClearSessionCallback implements ServerApi.ResponseListener
{
    final GameScreen outer;
    
    ClearSessionCallback(final GameScreen gameScreen) {
        this.outer = gameScreen;
    }
    
    @Override
    public void onError(final String s, final Exception ex) {
    }
    
    @Override
    public void onSuccess(final JSONObject jsonObject) {
        PreferencesManager.getInstance().setSyncCageData("");
    }
}
