/*
 * Handles a server reply for one of the player's own cages. It finds the cage by the id given at
 * construction, updates it from the reply, sets it as the game loader's target and displays that
 * loader.
 */
package garteto.gamescreen;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.game.GameState;
import garteto.server.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

class UserCageCallback extends ServerApi.JsonResponseHandler
{
    final GameScreen outer;
    private final String cageId;
    
    UserCageCallback(final GameScreen gameScreen, final String cageId) {
        this.outer = gameScreen;
        this.cageId = cageId;
    }
    
    @Override
    public void onSuccess(final JSONObject jsonObject) throws JSONException {
        // findCage must return a cage here, because the next line calls update on the result
        // directly.
        this.outer.gameLoader.target = GameState.getInstance().player.findCage(this.cageId);
        this.outer.gameLoader.target.update(jsonObject);
        MonsterGame.getInstance().display(this.outer.gameLoader);
    }
}
