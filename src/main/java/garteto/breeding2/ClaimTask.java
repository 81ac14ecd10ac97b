/*
 * Posted by MissionsDialog when a goal is claimed; run passes that goal to
 * ResourceRewardManager.applyChange with 13 and false.
 */
package garteto.breeding2;

import garteto.data.Goal;
import garteto.game.ResourceRewardManager;

class ClaimTask implements Runnable {

    final MissionsDialog dialog;
    private final Goal goal;

    ClaimTask(MissionsDialog dialog, Goal goal) {
        this.dialog = dialog;
        this.goal = goal;
    }

	public void run() {
		ResourceRewardManager.getInstance().applyChange(13, goal, false);
	}
	
}
