/*
 * After a random 5 to 15 timer duration, picks one enabled PrayerPanel from the scene, shows its
 * prayer and steers creatures toward it. Only creatures that can reach the panel and are not
 * already in mode 3 are steered, and they are set to mode 3. The constructor schedules the first
 * timer, and SpawnTimerCallback calls assignRandomWalk when it fires. A new timer is scheduled
 * only when no enabled panel exists, so the cycle pauses after a panel is picked.
 */
package garteto.game;

import com.badlogic.gdx.math.MathUtils;
import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.stage.GameStage;
import garteto.util.TimedTrigger;
import garteto.breeding.LevelNode;
import garteto.breeding.PrayerPanel;
import garteto.creatures.CreatureActor;

import java.util.ArrayList;

public class RandomSpawnManager {
    private static RandomSpawnManager instance;
    TimedTrigger timer = null;

    private RandomSpawnManager() {
        scheduleTimer();
    }

    public static RandomSpawnManager getInstance() {
        if (instance == null) {
            instance = new RandomSpawnManager();
        }
        return instance;
    }

    public void scheduleTimer() {
        // MathUtils.random(int, int) includes both ends, so the duration is one of 5 through 15.
        int timerDuration = MathUtils.random(5, 15);
        this.timer = new TimedTrigger(timerDuration, false, true, new SpawnTimerCallback(this));
        MonsterGame.getInstance().addUpdatable(this.timer);
    }

    public void assignRandomWalk() {
        int i;
        ArrayList levels = GameStage.instance.getSceneObjects();
        ArrayList<PrayerPanel> prayerPanels = new ArrayList<>();
        for (i = 0; i < levels.size(); i++) {
            if ((levels.get(i) instanceof PrayerPanel) && ((PrayerPanel) levels.get(i)).getPrayer().getMonsterData().enabled) {
                prayerPanels.add((PrayerPanel) levels.get(i));
            }
        }
        // Only the empty case falls through to scheduleTimer below; a successful pick returns
        // without rescheduling.
        if (prayerPanels.size() > 0) {
            int random = MathUtils.random(0, prayerPanels.size() - 1);
            prayerPanels.get(random).getPrayer().show();
            for (i = 0; i < GameStage.instance.objectManager.getObjects().size(); i++) {
                CreatureActor sprite = (CreatureActor) GameStage.instance.objectManager.getObjects().get(i);
                if (GameStage.instance.worldView.canReach((LevelNode) prayerPanels.get(random), sprite)) {
                    // Creatures already in mode 3 keep their current direction and are not
                    // redirected.
                    if (sprite.getMode() != 3) {
                        sprite.updateDirection((LevelNode) prayerPanels.get(random));
                        sprite.setMode(3);
                    }
                }
            }
            return;
        }
        scheduleTimer();
    }
}
