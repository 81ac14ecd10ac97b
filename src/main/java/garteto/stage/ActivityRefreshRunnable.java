/*
 * Asks the game activity to refresh with an empty string; GuardedClickListener queues it as a UI
 * task once it has cleared a pending load.
 */
package garteto.stage;

import com.calnoria.android.game.monstergame.MonsterGame;

class ActivityRefreshRunnable implements Runnable { 
    final GuardedClickListener listener;
    
    ActivityRefreshRunnable(final GuardedClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        MonsterGame.getInstance().activity.refresh("");
    }
}
