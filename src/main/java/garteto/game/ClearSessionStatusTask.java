/*
 * Runnable that clears the activity's status text by setting it to an empty string; the host is
 * kept but not used.
 */
package garteto.game;

import com.calnoria.android.game.monstergame.MonsterGame;

class ClearSessionStatusTask implements Runnable
{
    final GameState host;
    
    ClearSessionStatusTask(final GameState host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        MonsterGame.getInstance().activity.setStatus("");
    }
}
