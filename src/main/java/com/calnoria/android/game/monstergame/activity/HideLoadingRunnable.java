/*
 * Hides the loading indicator of the static TopPanelDialog instance, which must already exist when
 * this runs.
 */
package com.calnoria.android.game.monstergame.activity;

import com.calnoria.android.game.monstergame.toppanel.TopPanelDialog;

class HideLoadingRunnable implements Runnable {

    final MainActivity activity;

    HideLoadingRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TopPanelDialog.instance.setLoadingVisible(false);
    }
}
