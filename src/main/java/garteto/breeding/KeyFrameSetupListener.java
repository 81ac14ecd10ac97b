/*
 * Tween callback that registers a frame trigger on the pen at index creatures.size - 1, stored in
 * creatureState, and only then starts looping the pen from frame 0.
 */
package garteto.breeding;

import garteto.tween.ActionListener;
import garteto.tween.TweenEvent;
import garteto.grid.AnimatedRegionActor;

class KeyFrameSetupListener implements ActionListener {
    final BreedingScreen owner;
    
    KeyFrameSetupListener(BreedingScreen owner) {
        this.owner = owner;
    }

	@Override
	public void onEvent(int type, TweenEvent source) {
		owner.creatureState = new AnimatedRegionActor.FrameEvent(owner.creatures.size - 1, "lastKeyFrame", new KeyFrameEndListener(this));
		owner.pen.addTrigger(owner.creatureState);
		owner.pen.setFrameAndLoop(0);
	}
}
