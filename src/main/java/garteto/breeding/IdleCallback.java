/*
 * SlotScreen.startIdleTimer installs this on a cradle's idle animation. Each call restarts that
 * cradle's loop at its idle-state frame, so the cradle keeps idling.
 */
package garteto.breeding;

class IdleCallback implements garteto.grid.AnimatedRegionActor.FrameListener {
    final SlotScreen screen;

    IdleCallback(final SlotScreen slotScreen) {
        this.screen = slotScreen;
    }

    @Override
    public void onFrame(final garteto.grid.AnimatedRegionActor animatedRegionActor, final garteto.grid.AnimatedRegionActor.FrameEvent frameEvent) {
        ((garteto.grid.BreedStages)animatedRegionActor).setFrameAndLoop(((garteto.grid.BreedStages)animatedRegionActor).getIdleState().id);
    }
}
