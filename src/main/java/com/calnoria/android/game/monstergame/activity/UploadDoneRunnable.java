/*
 * Toasts the success string resource over the activity it reaches through the parent
 * ReplaceRestartRunnable's callback, so the task needs only that parent.
 */
package com.calnoria.android.game.monstergame.activity;

import com.calnoria.monstergame.R;
import garteto.util.TextUtils;

class UploadDoneRunnable implements Runnable {
    final ReplaceRestartRunnable parent;

    UploadDoneRunnable(ReplaceRestartRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        TextUtils.showToast(parent.callback.activity, parent.callback.activity.getString(R.string.success), 0);
    }
}
