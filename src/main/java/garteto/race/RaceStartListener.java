/*
 * When its trigger fires, this timer callback ends the race by calling onRaceEnd on the screen
 * reached through the listener chain.
 */
package garteto.race;

import garteto.util.TimedTrigger;

class RaceStartListener implements TimedTrigger.Callback {
    final WinDelayListener previous;

    RaceStartListener(WinDelayListener windelaylistener) {
        previous = windelaylistener;
    }

    @Override
    public void onTrigger(TimedTrigger timedtrigger) {
        previous.previous.screen.onRaceEnd();
    }
}
