/*
 * Shows a short error toast through the shop dialog unless its activity is finishing. It is posted
 * when setting up a new item pack fails.
 */
package com.calnoria.android.game.monstergame.activity;

import android.widget.Toast;

import garteto.util.TextUtils;

class ShowDownloadErrorToastRunnable implements Runnable {

    final ItemDownloadResponseCallback callback;

    ShowDownloadErrorToastRunnable(ItemDownloadResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!callback.clickListener.activity.isActivityFinishing()) {
            TextUtils.makeErrorToast(callback.clickListener.activity.getActivity(), Toast.LENGTH_SHORT).show();
        }
    }
}
