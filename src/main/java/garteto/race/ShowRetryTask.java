/*
 * A runnable that onRaceEnd runs behind a loading message when the place is outside the limit; it
 * shows screen 2.
 */
package garteto.race;

import com.calnoria.android.game.monstergame.MonsterGame;

class ShowRetryTask implements Runnable {
    final RaceScreen screen;

    ShowRetryTask(RaceScreen racescreen) {
        this.screen = racescreen;
    }

    @Override
    public void run() {
        MonsterGame.getInstance().showScreen(2);
    }
}
