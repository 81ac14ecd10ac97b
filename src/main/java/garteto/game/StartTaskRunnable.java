/*
 * Starts a new GoalTask of the analytics object for the single goal given to the constructor,
 * passed as a one-element array.
 */
package garteto.game;

import garteto.data.Goal;

class StartTaskRunnable implements Runnable {
    final Analytics analytics;
    private final Goal goal;

    StartTaskRunnable(Analytics a, Goal goal) {
        this.analytics = a;
        this.goal = goal;
    }

    @Override
    public void run() {
        this.analytics.new GoalTask().execute(new Goal[]{this.goal});
    }
}
