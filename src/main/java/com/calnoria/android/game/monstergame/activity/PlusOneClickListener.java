/*
 * Passes the intent that the +1 button hands over on a click to MainActivity, which starts it for
 * a result under request code 0.
 */
package com.calnoria.android.game.monstergame.activity;

import android.content.Intent;

import com.google.android.gms.plus.PlusOneButton;

/**
 * Starts the +1 intent of the +1 button.
 */
class PlusOneClickListener implements PlusOneButton.OnPlusOneClickListener {
    final MainActivity activity;

    PlusOneClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlusOneClick(Intent intent) {
        activity.startActivityForResult(intent, 0);
    }
}
