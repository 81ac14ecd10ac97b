/*
 * A timer callback bound to a race screen, created for RaceScreen's one-second TimedTrigger.
 */
package garteto.race;

import garteto.util.TimedTrigger;

class TimerListener implements TimedTrigger.Callback {
    final RaceScreen screen;

    TimerListener(RaceScreen racescreen) {
        this.screen = racescreen;
    }

    @Override
    public void onTrigger(TimedTrigger timedtrigger) {
    }
}
