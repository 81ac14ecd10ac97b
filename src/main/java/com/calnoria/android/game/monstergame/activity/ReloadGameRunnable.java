/*
 * Posted by Dismiss25LoadClickListener to the game loop; when run it switches MonsterGame to state
 * 2.
 */
package com.calnoria.android.game.monstergame.activity;

import com.calnoria.android.game.monstergame.MonsterGame;

class ReloadGameRunnable implements Runnable {

    final Dismiss25LoadClickListener listener;

    ReloadGameRunnable(Dismiss25LoadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        MonsterGame.getInstance().changeState(2);
    }
}
