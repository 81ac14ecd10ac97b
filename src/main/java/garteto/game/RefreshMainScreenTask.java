/*
 * Runnable that asks the game to refresh its view; the GameScreen reference it holds is not used.
 */
package garteto.game;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.gamescreen.GameScreen;

class RefreshMainScreenTask implements Runnable
{
    final GameScreen host;
    
    RefreshMainScreenTask(final GameScreen host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        MonsterGame.getInstance().refreshView();
    }
}
