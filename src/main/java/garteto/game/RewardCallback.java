/*
 * Polls the server for a pending reward each time the reward trigger fires, passing the reply to a
 * RewardResponseListener. It removes the manager's trigger once the trigger's total elapsed time
 * exceeds the manager's minDuration.
 */
package garteto.game;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.util.TimedTrigger;
import garteto.server.ServerApi;

class RewardCallback implements TimedTrigger.Callback
{
    final TapjoyManager manager;
    
    RewardCallback(final TapjoyManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void onTrigger(final TimedTrigger timedTrigger) {
        ServerApi.checkTapjoyReward(new RewardResponseListener(this));
        // stop polling once the trigger has run past the minimum duration
        if (timedTrigger.getTotalElapsed() > this.manager.minDuration) {
            MonsterGame.getInstance().removeTrigger(this.manager.reward);
        }
    }
}
