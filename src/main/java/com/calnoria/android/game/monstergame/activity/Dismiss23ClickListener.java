/*
 * Click handler that closes main activity dialog 23 and keeps no state beyond the activity.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

class Dismiss23ClickListener implements View.OnClickListener {
    final MainActivity activity;

    Dismiss23ClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog(23);
    }
}
