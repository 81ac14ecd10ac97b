/*
 * When the spawn timer fires, runs assignRandomWalk and then removes the timer currently held in
 * the manager's field from MonsterGame's updatables.
 */
package garteto.game;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.util.TimedTrigger;

class SpawnTimerCallback implements TimedTrigger.Callback {
    final RandomSpawnManager spawnManager;

    SpawnTimerCallback(RandomSpawnManager a) {
        this.spawnManager = a;
    }

    @Override
    public void onTrigger(TimedTrigger obj) {
        this.spawnManager.assignRandomWalk();
        MonsterGame.getInstance().removeUpdatable(this.spawnManager.timer);
    }
}
