/*
 * Closes main activity dialog 6 and then finishes the activity, so this button leaves the screen.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

class ExitDialog6ClickListener implements View.OnClickListener {
    final MainActivity activity;

    ExitDialog6ClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog(6);
        activity.finish();
    }
}
