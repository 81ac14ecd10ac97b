/*
 * Response handler for a sync request. On success it clears the stored cage change set, refreshes
 * the stage lists, and zeroes the pending coins, exp, feathers and food.
 */
package garteto.stage;

import org.json.JSONObject;

import garteto.server.ServerApi;
import garteto.game.PreferencesManager;
import garteto.game.ResourceRewardManager;

class RequestCallback implements ServerApi.ResponseListener {
    final GameStage stage;

    RequestCallback(final GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onError(final String s, final Exception ex) {
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {
        PreferencesManager.getInstance().setSyncCageData("");
        this.stage.refreshLists();
        ResourceRewardManager.getInstance().coins = 0;
        ResourceRewardManager.getInstance().exp = 0;
        ResourceRewardManager.getInstance().feathers = 0;
        ResourceRewardManager.getInstance().food = 0;
    }
}
