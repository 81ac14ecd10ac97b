/*
 * Moves the next queued goal into the analytics dialog and shows it. An empty queue, or a head
 * goal with status 3, leaves the queue and the dialog untouched.
 */
package garteto.game;

import garteto.data.Goal;

class ShowNextPopupRunnable implements Runnable {
    final Analytics analytics;

    ShowNextPopupRunnable(Analytics a) {
        this.analytics = a;
    }

    @Override
    public void run() {
        if (this.analytics.goals.size() > 0 && ((Goal) this.analytics.goals.get(0)).status != 3) {
            this.analytics.dialog.setGoal((Goal) this.analytics.goals.remove(0));
            this.analytics.dialog.show();
        }
    }
}
