/*
 * Opens MonsterGame's login; FacebookShare runs it on the UI thread.
 */
package garteto.util;

import com.calnoria.android.game.monstergame.MonsterGame;

class OpenLoginTask implements Runnable {
    OpenLoginTask() {
    }

    @Override
    public void run() {
        MonsterGame.getInstance().openLogin(true);
    }
}
