/*
 * Handles the reply to a level submission: on success it saves the game state and logs an
 * analytics event for the item. Errors are ignored.
 */
package garteto.breeding;

import java.util.ArrayList;

import garteto.server.ServerApi;
import garteto.game.Analytics;
import garteto.game.PreferencesManager;
import garteto.game.ShopManager;

import org.json.JSONObject;

class SubmitCallback implements ServerApi.ResponseListener {
    final SubmitLevelTask task;
    private final int levelIndex;

    SubmitCallback(SubmitLevelTask task, int levelIndex) {
        this.task = task;
        this.levelIndex = levelIndex;
    }

    @Override
    public void onSuccess(JSONObject json) {
        PreferencesManager.getInstance().saveGameState(true, false, false, false);
        // The event is logged only when the submitted index still names a config for the item, and
        // it records data.state as it stands when the reply arrives.
        ArrayList configs = ShopManager.getInstance().getItemSlots(this.task.node.data.itemId);
        if (configs != null && this.levelIndex < configs.size()) {
            Analytics.getInstance().logEvent(16, 1, Integer.valueOf(this.task.node.data.itemId).intValue(),
                    this.task.node.data.state, Integer.valueOf(0));
        }
    }

    @Override
    public void onError(String errorCode, Exception e) {
    }
}
