package com.calnoria.android.game.monstergame.activity;

import android.util.Log;

import com.google.example.gams.basegameutils.GameHelper;

/**
 * Games sign-in result: a signed-in player is loaded as on a connect.
 */
class GameHelperSetupListener implements GameHelper.GameHelperListener {
    final MainActivity activity;

    GameHelperSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSignInFailed() {
        Log.d("my", "onSignInFailed");
    }

    @Override
    public void onSignInSucceeded() {
        activity.onConnected(null);
    }
}
