/*
 * Runnable that shows the not_loaded_yet string resource as a toast over the held MainActivity
 * when it is run.
 */
package com.calnoria.android.game.monstergame.activity;

import com.calnoria.monstergame.R;
import garteto.util.TextUtils;

class NotReadyRunnable implements Runnable {
    final MainActivity activity;

    NotReadyRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TextUtils.showToast(activity, R.string.not_loaded_yet, 0);
    }
}
