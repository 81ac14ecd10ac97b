/*
 * Processes the reply to a goal-claim request. When goals were sent and the reply's claimed_goals
 * is 1, each goal is logged, given progress 1 and written to the game database.
 */
package garteto.game;

import java.util.ArrayList;

import org.json.JSONObject;

import com.socialin.android.Logger;
import garteto.data.Goal;
import garteto.server.ServerApi;
import garteto.database.GameDatabase;

class ClaimGoalsResponseHandler extends ServerApi.JsonResponseHandler
{
    private final ArrayList goals;
    final GameState host;
    
    ClaimGoalsResponseHandler(final GameState host, final ArrayList goals) {
        this.host = host;
        this.goals = goals;
    }
    
    @Override
    public void onSuccess(final JSONObject jsonObject) {
        // A null or empty list leaves nothing to mark.
        if (this.goals == null || this.goals.size() <= 0) {
            return;
        }
        // Any other value, including a missing field (optInt yields 0), leaves the goals
        // untouched.
        if (jsonObject.optInt("claimed_goals") != 1) {
            return;
        }
        for (int i = 0; i < this.goals.size(); ++i) {
            final Goal goal = (Goal)this.goals.get(i);
            Logger.log("claimed goal id: " + goal.goalId);
            goal.progress = 1;
            GameDatabase.getInstance().insertGoal(goal);
        }
    }
}
