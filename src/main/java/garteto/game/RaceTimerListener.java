/*
 * Runs when the race countdown bubble finishes and marks the race as started. For each racer on
 * the panel, it releases the route and refreshes the skeleton cache. It then switches the racer to
 * the "earth-" skeleton, starts its move and installs EarthAnimationCallback to restart the move
 * after each animation.
 */
package garteto.game;

import android.util.Log;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

import garteto.stage.RacingStage;
import garteto.creatures.Monster;

class RaceTimerListener implements EventListener {
    final RaceManager raceManager;

    RaceTimerListener(RaceManager raceManager) {
        this.raceManager = raceManager;
    }

    @Override
    public boolean handle(Event event) {
        this.raceManager.raceStarted = true;
        Log.d("isogame", "---- timertiemr");
        for (int i = 0; i < RacingStage.instance.getPanel().getRacers().size(); i++) {
            ((Monster) RacingStage.instance.getPanel().getRacers().get(i)).getRoute().stopped = false;
            ((Monster) RacingStage.instance.getPanel().getRacers().get(i)).getSprite().getAnimationState().updateCache();
            ((Monster) RacingStage.instance.getPanel().getRacers().get(i)).getSprite().setSkeletonName("earth-");
            ((Monster) RacingStage.instance.getPanel().getRacers().get(i)).getSprite().startMove();
            ((Monster) RacingStage.instance.getPanel().getRacers().get(i)).getSprite().listener = new EarthAnimationCallback(this);
        }
        // Returning true reports the event as handled.
        return true;
    }
}
