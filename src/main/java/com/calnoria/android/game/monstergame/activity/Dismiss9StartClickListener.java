/*
 * On click, closes main activity dialog 9 first and then starts the game through the MonsterGame
 * singleton.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

import com.calnoria.android.game.monstergame.MonsterGame;

class Dismiss9StartClickListener implements View.OnClickListener {
    final MainActivity activity;

    Dismiss9StartClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog(9);
        MonsterGame.getInstance().startGame();
    }
}
