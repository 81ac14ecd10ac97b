/*
 * When the goal popup is dismissed, schedules the next queued popup on the analytics handler. The
 * wait is 10 seconds if the head goal has type 11 and 2 seconds otherwise. With nothing queued, it
 * marks the popup as ready instead.
 */
package garteto.game;

import android.content.DialogInterface;

import garteto.data.Goal;

class PopupDismissListener implements DialogInterface.OnDismissListener {
    final Analytics analytics;

    PopupDismissListener(Analytics a) {
        this.analytics = a;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The head goal is only read here; ShowNextPopupRunnable removes it from the queue when it
        // runs.
        if (this.analytics.goals.size() > 0) {
            int delay;
            if (((Goal) this.analytics.goals.get(0)).goalType == 11 || ((Goal) this.analytics.goals.get(0)).goalType == 11) {
                delay = 10000;
            } else {
                delay = 2000;
            }
            this.analytics.handler.postDelayed(this.analytics.showNextPopupRunnable, delay);
            return;
        }
        this.analytics.popupReady = true;
    }
}
