/*
 * Handles the server's reply to a reward check. On status "ok" it adds feather_to_add to resource
 * 11, acknowledges the reward and removes the polling trigger.
 */
package garteto.game;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.server.ServerApi;
import org.json.JSONException;
import org.json.JSONObject;

class RewardResponseListener implements ServerApi.ResponseListener
{
    final RewardCallback callback;
    
    RewardResponseListener(final RewardCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onSuccess(final JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when "status" is absent, and onSuccess passes that on to
        // its caller.
        if (jsonObject.getString("status").equals("ok")) {
            ResourceRewardManager.getInstance().applyChange(11, jsonObject.getInt("feather_to_add"), false);
            ServerApi.acknowledgeReward(null);
            MonsterGame.getInstance().removeTrigger(this.callback.manager.reward);
        }
    }
    
    /**
     * Errors leave the trigger in place, so only RewardCallback's elapsed-time check removes it.
     */
    @Override
    public void onError(final String s, final Exception ex) {
    }
}
