/*
 * Runnable queued by ResourcesLoadCallback when the game-state request fails; it shows the error
 * text with showMessage code 0. requesting stays true, so render sends no further requests.
 */
package garteto.gamescreen;

import com.calnoria.android.game.monstergame.MonsterGame;

class ResourceErrorTask implements Runnable
{
    final ResourcesLoadCallback outer;
    private final String message;
    
    ResourceErrorTask(final ResourcesLoadCallback resourcesLoadCallback, final String message) {
        this.outer = resourcesLoadCallback;
        this.message = message;
    }
    
    @Override
    public void run() {
        MonsterGame.getInstance().showMessage(0, this.message);
    }
}
