/*
 * Runnable that asks the game to update its screen; the GameState reference is kept but not read.
 */
package garteto.game;

import com.calnoria.android.game.monstergame.MonsterGame;

class UpdateScreenTask implements Runnable
{
    final GameState host;
    
    UpdateScreenTask(final GameState host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        MonsterGame.getInstance().updateScreen();
    }
}
