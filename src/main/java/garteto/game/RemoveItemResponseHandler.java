package garteto.game;

import org.json.JSONObject;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.socialin.android.Logger;
import garteto.breeding.LevelNode;
import garteto.server.ServerApi;

/**
 * Handles the reply to a remove-item request. Success posts a RemoveItemTask to the main thread,
 * which takes the item off the world and records analytics. An error is only logged, and the item
 * is left in place.
 */
class RemoveItemResponseHandler implements ServerApi.ResponseListener
{
    private final LevelNode item;
    final GameState host;
    
    RemoveItemResponseHandler(final GameState host, final LevelNode item) {
        this.host = host;
        this.item = item;
    }
    
    @Override
    public void onSuccess(final JSONObject response) {
        MonsterGame.getInstance().runOnMainThread(new RemoveItemTask(this, this.item));
    }
    
    @Override
    public void onError(final String responseString, final Exception e) {
        Logger.log("remove item error response: " + responseString + " e: " + e);
    }
}
