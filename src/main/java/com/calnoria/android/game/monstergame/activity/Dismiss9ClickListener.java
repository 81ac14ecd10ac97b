/*
 * Click handler for main activity dialog 9 that closes the dialog and does nothing else on click.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

class Dismiss9ClickListener implements View.OnClickListener {
    final MainActivity activity;

    Dismiss9ClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog(9);
    }
}
