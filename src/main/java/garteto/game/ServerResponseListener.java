/*
 * Handles the server reply to a map-item sync. On success, it clears the pending sync flag,
 * applies the cage for the current profile with true, and posts a server refresh. Errors are
 * ignored, leaving the flag as it was.
 */
package garteto.game;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.server.ServerApi;

import org.json.JSONObject;

class ServerResponseListener implements ServerApi.ResponseListener {
    final CageDataStore cageDataStore;

    ServerResponseListener(CageDataStore cageDataStore) {
        this.cageDataStore = cageDataStore;
    }

    @Override
    public void onSuccess(JSONObject response) {
        PreferencesManager.getInstance().setSyncMapItems(false);
        this.cageDataStore.applyCage(GameState.getInstance().getProfile().id, true);
        MonsterGame.getInstance().post(new ServerRefreshRunnable(this));
    }

    @Override
    public void onError(String errorMessage, Exception e) {
    }
}
