/*
 * Runnable that CageLoadCallback queues with postLater when the cage resource load fails; it shows
 * the server's error text through showMessage with code 3.
 */
package garteto.gamescreen;

import com.calnoria.android.game.monstergame.MonsterGame;

class CageErrorTask implements Runnable
{
    final CageLoadCallback outer;
    private final String message;
    
    CageErrorTask(final CageLoadCallback cageLoadCallback, final String message) {
        this.outer = cageLoadCallback;
        this.message = message;
    }
    
    @Override
    public void run() {
        MonsterGame.getInstance().showMessage(3, this.message);
    }
}
