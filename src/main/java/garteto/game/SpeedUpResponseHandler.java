/*
 * Handles the reply to a speed-up request. On success it clears the item's state-change time, sets
 * its slot to its group id, resets its claim time to the full claim period and spends the cost in
 * feathers without text. Errors are only logged.
 */
package garteto.game;

import org.json.JSONObject;

import com.socialin.android.Logger;
import garteto.breeding.LevelNode;
import garteto.server.ServerApi;

class SpeedUpResponseHandler implements ServerApi.ResponseListener
{
    private final LevelNode item;
    private final int cost;
    final GameState host;
    
    SpeedUpResponseHandler(final GameState host, final LevelNode item, final int cost) {
        this.host = host;
        this.item = item;
        this.cost = cost;
    }
    
    @Override
    public void onSuccess(final JSONObject response) {
        this.item.data.stateChangeTime = 0;
        this.item.data.slot = this.item.data.groupId;
        this.item.data.claimTime = this.item.data.claimPeriod;
        // Feathers are deducted only here, after the server accepts; the error path charges
        // nothing.
        ResourceRewardManager.getInstance().applyChange(10, this.cost, false);
    }
    
    @Override
    public void onError(final String responseString, final Exception e) {
        Logger.log("item build speedUp response: " + responseString + " e: " + e);
    }
}
