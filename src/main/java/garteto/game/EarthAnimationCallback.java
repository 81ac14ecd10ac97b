/*
 * Each time a racer's skeleton animation completes, this sets its skeleton name to "earth-" and
 * starts its move again, so the movement repeats for as long as this listener stays installed.
 */
package garteto.game;

import garteto.grid.SkeletonActor2;

class EarthAnimationCallback implements SkeletonActor2.SkeletonListener {
    final RaceTimerListener timerListener;

    EarthAnimationCallback(RaceTimerListener a) {
        this.timerListener = a;
    }

    @Override
    public void onAnimationComplete(SkeletonActor2 scn2d) {
        scn2d.setSkeletonName("earth-");
        scn2d.startMove();
    }
}
