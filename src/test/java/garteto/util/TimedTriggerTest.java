/*
 * Ticks TimedTrigger by hand with fixed steps to check how often a repeating and a one-shot
 * trigger fire, and how pause holds one.
 */
package garteto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** The timers that MonsterGame ticks every frame, such as the farm's 60-second sync. */
public class TimedTriggerTest {

    @Test
    public void repeatingTriggerFiresOncePerIntervalAndKeepsRunning() {
        final int[] fired = {0};
        // With a 60 s interval, 130 one-second updates pass 60 and 120, so it fires twice; total
        // time counts all 130 s.
        TimedTrigger trigger = new TimedTrigger(60f, true, t -> fired[0]++);
        for (int i = 0; i < 130; i++) {
            trigger.update(1f);
        }
        assertEquals(2, fired[0]);
        assertEquals(130f, trigger.getTotalTime(), 0.001f);
    }

    @Test
    public void oneShotTriggerStopsAfterFiringAndPauseHoldsIt() {
        final int[] fired = {0};
        TimedTrigger trigger = new TimedTrigger(5f, t -> fired[0]++);
        trigger.pause();
        trigger.update(10f);
        assertEquals(0, fired[0]);
        trigger.resume();
        // This 6 s update passes the 5 s mark and fires; the next finds the one-shot trigger
        // stopped.
        trigger.update(6f);
        trigger.update(6f);
        assertEquals(1, fired[0]);
        assertFalse(trigger.isRunning());
    }
}
