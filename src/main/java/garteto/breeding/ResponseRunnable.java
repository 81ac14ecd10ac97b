/*
 * ResponseCallback.onSuccess posts this after an upgrade succeeds, and running it switches the
 * game to its main screen.
 */
package garteto.breeding;

import com.calnoria.android.game.monstergame.MonsterGame;

class ResponseRunnable implements Runnable
{
    final ResponseCallback responseCallback;
    
    ResponseRunnable(final ResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }
    
    @Override
    public void run() {
        MonsterGame.getInstance().showMainScreen();
    }
}
