/*
 * Runnable that blanks the activity's status text, exactly as ClearSessionStatusTask does; the
 * host is not read.
 */
package garteto.game;

import com.calnoria.android.game.monstergame.MonsterGame;

class ClearStatusTask implements Runnable
{
    final GameState host;
    
    ClearStatusTask(final GameState host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        MonsterGame.getInstance().activity.setStatus("");
    }
}
