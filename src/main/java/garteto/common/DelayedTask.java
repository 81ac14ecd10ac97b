package garteto.common;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.util.TimedTrigger;

/**
 * A one-shot trigger that, once run (posted to the game loop), calls its task after the delay in
 * seconds.
 */
public class DelayedTask extends TimedTrigger implements Runnable {
    public DelayedTask(float delay, TimedTrigger.Callback task) {
        super(delay, task);
    }

    @Override
    public void run() {
        MonsterGame.getInstance().addTrigger(this);
    }
}
