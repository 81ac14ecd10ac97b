/*
 * A runnable posted by onRaceEnd for a winning place; it shows screen 25 and passes the race's
 * result bundle with the place and reward.
 */
package garteto.race;

import com.calnoria.android.game.monstergame.MonsterGame;

class ShowResultTask implements Runnable {
    final RaceScreen screen;

    ShowResultTask(RaceScreen racescreen) {
        this.screen = racescreen;
    }

    @Override
    public void run() {
        MonsterGame.getInstance().screenManager.show(25, screen.resultBundle);
    }
}
