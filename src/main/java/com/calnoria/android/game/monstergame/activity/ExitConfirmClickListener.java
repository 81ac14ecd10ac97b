package com.calnoria.android.game.monstergame.activity;

import android.view.View;

import garteto.ui.GameAlertDialog;

/**
 * "Yes" of the exit prompt shown on the loading screen: closes the prompt and the activity.
 */
class ExitConfirmClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final GameAlertDialog dialog;

    ExitConfirmClickListener(MainActivity activity, GameAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
