/*
 * Handles the button of main activity dialog 7. It saves the game state with all four flags true
 * and closes the dialog. Then it shows the rate dialog at level 7, or opens dialog 12 at level 5
 * when the profile email is empty.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

import garteto.game.GameState;
import garteto.game.PreferencesManager;
import garteto.util.TextUtils;

class Dialog7ClickListener implements View.OnClickListener {
    final MainActivity activity;

    Dialog7ClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        PreferencesManager.getInstance().saveGameState(true, true, true, true);
        activity.dismissDialog(7);
        if (GameState.getInstance().playerProfile.level == 7) {
            TextUtils.showRateDialog(activity);
        } else if (GameState.getInstance().playerProfile.level == 5) {
            // email must not be null here, since equals is called on it.
            if (GameState.getInstance().playerProfile.email.equals("")) {
                activity.showDialog(12);
            }
        }
    }
}
