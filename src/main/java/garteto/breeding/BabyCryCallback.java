/*
 * Restarts a cradle's loop at its ready-state frame each time its ready animation calls back, and
 * sometimes plays a cry; SlotScreen.startHungerTimer installs it.
 */
package garteto.breeding;

import garteto.game.SoundManager;

class BabyCryCallback implements garteto.grid.AnimatedRegionActor.FrameListener {
    final SlotScreen screen;
    
    BabyCryCallback(final SlotScreen slotScreen) {
        this.screen = slotScreen;
    }
    
    @Override
    public void onFrame(final garteto.grid.AnimatedRegionActor animatedRegionActor, final garteto.grid.AnimatedRegionActor.FrameEvent frameEvent) {
        ((garteto.grid.BreedStages)animatedRegionActor).setFrameAndLoop(((garteto.grid.BreedStages)animatedRegionActor).getReadyState().id);
        // Math.random is uniform in [0, 1), so roughly one call in five plays the cry.
        if (Math.random() < 0.20000000298023224) {
            SoundManager.getInstance().playSoundEffect("baby_cry", false);
        }
    }
}
