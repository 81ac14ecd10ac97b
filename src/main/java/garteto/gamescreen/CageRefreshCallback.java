/*
 * Refreshes the friend cage loader's current target from a server reply and redisplays the loader.
 * The target must already be set, for example by CageDataCallback, because update is called on it
 * directly.
 */
package garteto.gamescreen;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.server.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

class CageRefreshCallback extends ServerApi.JsonResponseHandler
{
    final GameScreen outer;
    
    CageRefreshCallback(final GameScreen gameScreen) {
        this.outer = gameScreen;
    }
    
    @Override
    public void onSuccess(final JSONObject jsonObject) throws JSONException {
        this.outer.friendCageLoader.target.update(jsonObject);
        MonsterGame.getInstance().display(this.outer.friendCageLoader);
    }
}
