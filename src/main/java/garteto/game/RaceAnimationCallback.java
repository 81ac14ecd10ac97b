/*
 * While racers wait for the start, each completed animation is followed by another random action
 * with argument 2. RaceTimerListener replaces this listener when the countdown ends.
 */
package garteto.game;

import garteto.grid.SkeletonActor2;

class RaceAnimationCallback implements SkeletonActor2.SkeletonListener {
    final RaceManager raceManager;

    RaceAnimationCallback(RaceManager raceManager) {
        this.raceManager = raceManager;
    }

    @Override
    public void onAnimationComplete(SkeletonActor2 scn2d) {
        scn2d.playRandomAction(2);
    }
}
