/*
 * ConfirmCallback.onConfirm posts this through MonsterGame, and running it hides the game's
 * loading indicator.
 */
package garteto.breeding;

import com.calnoria.android.game.monstergame.MonsterGame;

class CallbackRunnable implements Runnable {
    final ConfirmCallback confirmCallback;
    
    CallbackRunnable(final ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }
    
    @Override
    public void run() {
        MonsterGame.getInstance().hideLoading();
    }
}
