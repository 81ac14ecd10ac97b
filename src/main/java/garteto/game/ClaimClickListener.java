/*
 * Handles a click on the goal dialog's claim control. It calls the claim listener only when
 * claiming is enabled and closes the dialog. It then stores the shown goal with status 3 and
 * applies reward change 13.
 */
package garteto.game;

import android.view.View;

import garteto.data.Goal;
import garteto.database.GameDatabase;

class ClaimClickListener implements View.OnClickListener {
    final Analytics analytics;

    ClaimClickListener(Analytics a) {
        this.analytics = a;
    }

    @Override
    public void onClick(View v) {
        if (this.analytics.claimEnabled) {
            this.analytics.claimListener.onClaim();
        }
        this.analytics.dialog.dismiss();
        Goal goal = this.analytics.dialog.getGoal();
        // A goal that already has status 3 skips the database write, the state reset and the
        // reward, so a repeated click changes nothing.
        if (goal.status != 3) {
            goal.status = 3;
            GameDatabase.getInstance().insertGoal(goal);
            Analytics.getInstance().resetState();
            ResourceRewardManager.getInstance().applyChange(13, goal, false);
        }
    }
}
