/*
 * Runs when the second win fade tween ends. It zeroes the scroll delta so nothing keeps sliding,
 * then registers a one-second TimedTrigger whose RaceStartListener calls onRaceEnd after that
 * pause.
 */
package garteto.race;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.tween.ActionListener;
import garteto.tween.TweenEvent;
import garteto.util.TimedTrigger;

class WinDelayListener implements ActionListener {
    final FinishTweenListener previous;

    WinDelayListener(FinishTweenListener finishtweenlistener) {
        previous = finishtweenlistener;
    }

    @Override
    public void onEvent(int i, TweenEvent tweenevent) {
        previous.screen.scrollDelta = 0.0F;
        MonsterGame.getInstance().addTrigger(new TimedTrigger(1.0F, new RaceStartListener(this)));
    }
}
