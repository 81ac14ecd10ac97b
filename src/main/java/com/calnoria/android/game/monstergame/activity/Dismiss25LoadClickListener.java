/*
 * Closes dialog 25 and asks for a "Loading..." wait dialog. Then it posts ReloadGameRunnable to
 * the game loop, which switches MonsterGame to state 2.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

import com.calnoria.android.game.monstergame.MonsterGame;

class Dismiss25LoadClickListener implements View.OnClickListener {

    final MainActivity activity;

    Dismiss25LoadClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog(25);

        // The wait dialog is requested before the reload is posted.
        MonsterGame.getInstance().activity.showWaitDialog("Loading...");
        MonsterGame.getInstance().postRunnable(new ReloadGameRunnable(this));
    }
}
