/*
 * On click, closes main activity dialog 18 first and then starts the game through the MonsterGame
 * singleton.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

import com.calnoria.android.game.monstergame.MonsterGame;

class Dismiss18StartClickListener implements View.OnClickListener {
    final MainActivity activity;

    Dismiss18StartClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog(18);
        MonsterGame.getInstance().startGame();
    }
}
