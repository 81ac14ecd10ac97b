/*
 * Shop load listener that, once the shop has loaded, queues PendingStateRunnable as a game task to
 * enable the shop buttons and start the tutorial.
 */
package garteto.stage;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.game.ShopManager;

class PostActionCallback implements ShopManager.LoadListener {
    final GameStage stage;
    
    PostActionCallback(final GameStage stage) {
        this.stage = stage;
    }
    
    @Override
    public void onLoaded() {
        MonsterGame.getInstance().queueTask(new PendingStateRunnable(this));
    }
}
