/*
 * Shows the not-loaded-yet toast on the game activity with duration argument 0;
 * GuardedClickListener queues it while the special offer button is dimmed.
 */
package garteto.stage;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.util.TextUtils;

class NotLoadedToastRunnable implements Runnable { 
    final GuardedClickListener listener;
    
    NotLoadedToastRunnable(final GuardedClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        TextUtils.showToast(MonsterGame.getInstance().activity, R.string.not_loaded_yet, 0);
    }
}
