/*
 * Runnable posted by BreedResponseHandler that asks the activity to refresh its view; the stored
 * handler is never read.
 */
package garteto.game;

import com.calnoria.android.game.monstergame.MonsterGame;

class BreedUiRefreshTask implements Runnable
{
    final BreedResponseHandler handler;
    
    BreedUiRefreshTask(final BreedResponseHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void run() {
        MonsterGame.getInstance().activity.refreshView();
    }
}
