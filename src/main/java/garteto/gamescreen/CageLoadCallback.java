/*
 * Listener for the loading screen's cage resource load. Success sets cageLoaded, which
 * LoadingScreen.render checks on every frame to call its completion callback; an error is handed
 * to CageErrorTask through postLater.
 */
package garteto.gamescreen;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.server.ServerApi;
import garteto.util.GameSettings;

import org.json.JSONObject;

class CageLoadCallback implements ServerApi.ResponseListener
{
    final LoadingScreen outer;
    
    CageLoadCallback(final LoadingScreen loadingScreen) {
        this.outer = loadingScreen;
    }
    
    @Override
    public void onError(final String s, final Exception ex) {
        MonsterGame.getInstance().postLater(new CageErrorTask(this, s));
    }
    
    @Override
    public void onSuccess(final JSONObject jsonObject) {
        this.outer.cageLoaded = true;
        // The same modeIndex value is also set in ResourcesLoadCallback.onSuccess.
        GameSettings.modeIndex = 1;
    }
}
