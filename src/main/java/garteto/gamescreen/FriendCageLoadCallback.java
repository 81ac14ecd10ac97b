/*
 * Second step of a friend cage load, receiving the result of the loadCageResourcesAsync call
 * started by FriendCageMapCallback. Success posts FriendCageLoadTask to build the level. Failure
 * shows the exception's message followed by the friend-cage error string.
 */
package garteto.gamescreen;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;
import com.socialin.android.Logger;

import garteto.server.ServerApi;
import garteto.util.TextUtils;

import org.json.JSONObject;

class FriendCageLoadCallback implements ServerApi.ResponseListener
{
    final FriendCageMapCallback outer;
    
    FriendCageLoadCallback(final FriendCageMapCallback friendCageMapCallback) {
        this.outer = friendCageMapCallback;
    }
    
    @Override
    public void onError(final String s, final Exception ex) {
        MonsterGame.getInstance().showMessage(3, String.valueOf(TextUtils.getErrorMessage(ex)) + " " + String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.error_loading_friend_cage)), true);
    }
    
    @Override
    public void onSuccess(final JSONObject jsonObject) {
        Logger.log("loadCageResourcesAsync completed");
        // The level load is deferred to a posted task instead of running inside this callback.
        MonsterGame.getInstance().post(new FriendCageLoadTask(this));
    }
}
