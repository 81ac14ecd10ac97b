/*
 * When run, builds a toast with TextUtils.makeToast from MonsterGame's context and argument 1,
 * then shows it.
 */
package garteto.game;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.util.TextUtils;

class ToastRunnable implements Runnable {
    final Analytics analytics;

    ToastRunnable(Analytics a) {
        this.analytics = a;
    }

    @Override
    public void run() {
        TextUtils.makeToast(MonsterGame.getInstance().context, 1).show();
    }
}
