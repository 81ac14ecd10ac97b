/*
 * Handles the server's cage-list reply for a friend's profile. It loads the cages into the
 * profile, picks the friend cage loader's target and then displays that loader. The cageId given
 * at construction selects the cage, and null selects the first cage in the list.
 */
package garteto.gamescreen;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.socialin.android.Logger;

import garteto.data.Cage;
import garteto.data.UserProfile;
import garteto.server.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

class CageDataCallback extends ServerApi.JsonResponseHandler
{
    final GameScreen outer;
    private final UserProfile cageInfo;
    private final String cageId;
    
    CageDataCallback(final GameScreen gameScreen, final UserProfile cageInfo, final String cageId) {
        this.outer = gameScreen;
        this.cageInfo = cageInfo;
        this.cageId = cageId;
    }
    
    @Override
    public void onSuccess(final JSONObject jsonObject) throws JSONException {
        Logger.log("API.getCageInfo");
        // loadCages must run before findCage, because the lookups below search the cages just
        // parsed from this reply.
        this.cageInfo.loadCages(jsonObject);
        if (this.cageId == null) {
            // no cage requested: show the first one
            this.outer.friendCageLoader.target = this.cageInfo.findCage(((Cage) this.cageInfo.cages.get(0)).id);
        }
        else {
            this.outer.friendCageLoader.target = this.cageInfo.findCage(this.cageId);
        }
        // The target is assigned in both branches before this call, so the loader is always
        // displayed with its cage already chosen.
        MonsterGame.getInstance().display(this.outer.friendCageLoader);
    }
}
