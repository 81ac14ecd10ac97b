/*
 * Handles the server's reply to a breed request. Every successful reply schedules a view refresh
 * on the game thread. An "ok" status then starts the breeding timer and deactivates both parent
 * slots, while any other status, or a request error, shows a toast instead.
 */
package garteto.game;

import org.json.JSONObject;

import garteto.breeding.BreedingScreen;
import garteto.breeding.HelpIconActor;
import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.server.ServerApi;

class BreedResponseHandler implements ServerApi.ResponseListener
{
    private final HelpIconActor firstSlot;
    private final HelpIconActor secondSlot;
    private final BreedingScreen timer;
    final GameState host;
    
    BreedResponseHandler(final GameState host, final BreedingScreen timer, final HelpIconActor firstSlot, final HelpIconActor secondSlot) {
        this.host = host;
        this.timer = timer;
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
    }
    
    @Override
    public void onSuccess(final JSONObject response) {
        MonsterGame.getInstance().runOnGameThread(new BreedUiRefreshTask(this));
        // A missing status counts as "nok", so only an explicit "ok" starts breeding.
        if (response.optString("status", "nok").equals("ok")) {
            // Falls back to the player's configured breed time when the reply carries no
            // breed_time. The tiles are then sorted by Y and both slots are cleared.
            this.timer.spawnTiles(response.optInt("breed_time", this.host.player.config.breedTime));
            this.timer.sortByY();
            this.firstSlot.deactivate();
            this.secondSlot.deactivate();
        }
        else {
            MonsterGame.getInstance().runOnGameThread(new ShowToastTask(this));
        }
    }
    
    @Override
    public void onError(final String responseString, final Exception e) {
        MonsterGame.getInstance().runOnGameThread(new ShowErrorToastTask(this));
    }
}
