/*
 * Handles the game-state reply requested by LoadingScreen.render. Success posts a task that sets
 * the loading-resources label, clears requesting so render can go on to the map data and resource
 * steps, refreshes ads, and may open the update dialog on the UI thread. Failure posts
 * ResourceErrorTask.
 */
package garteto.gamescreen;

import com.calnoria.android.SocialinApplication;
import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.data.GameConfig;
import garteto.game.AdManager;
import garteto.game.GameState;
import garteto.server.ServerApi;
import garteto.util.GameSettings;

import org.json.JSONObject;

class ResourcesLoadCallback implements ServerApi.ResponseListener
{
    final LoadingScreen outer;
    
    ResourcesLoadCallback(final LoadingScreen loadingScreen) {
        this.outer = loadingScreen;
    }
    
    @Override
    public void onError(final String s, final Exception ex) {
        MonsterGame.getInstance().postLater(new ResourceErrorTask(this, s));
    }
    
    @Override
    public void onSuccess(final JSONObject jsonObject) {
        MonsterGame.getInstance().post(new ResourcesLoadingTextTask(this));
        GameSettings.modeIndex = 1;
        // Until this is cleared, both request branches of render stay blocked.
        this.outer.requesting = false;
        AdManager.refresh();
        // A newer version on the server: the update prompt, once per start.
        final GameConfig config = GameState.getInstance().player.config;
        // Example: with updateDialogShown 1, updateVersion 40 and an installed versionCode 38, the
        // dialog is shown; with versionCode 40 it is not.
        if (config.updateDialogShown != 0 && config.updateVersion > SocialinApplication.versionCode) {
            MonsterGame.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MonsterGame.getInstance().activity.showDialog(17);
                }
            });
        }
    }
}
