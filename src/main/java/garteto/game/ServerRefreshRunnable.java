/*
 * Posted by ServerResponseListener after a successful sync, so refreshServer runs through
 * MonsterGame.post rather than inside the response callback.
 */
package garteto.game;

import com.calnoria.android.game.monstergame.MonsterGame;

class ServerRefreshRunnable implements Runnable {
    final ServerResponseListener responseListener;

    ServerRefreshRunnable(ServerResponseListener a) {
        this.responseListener = a;
    }

    @Override
    public void run() {
        MonsterGame.getInstance().refreshServer();
    }
}
