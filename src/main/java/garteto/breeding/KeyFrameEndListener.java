/*
 * Frame callback that stops the breeding screen's pen animation from looping once the registered
 * key frame is reached.
 */
package garteto.breeding;

import garteto.grid.AnimatedRegionActor;

class KeyFrameEndListener implements AnimatedRegionActor.FrameListener {
    final KeyFrameSetupListener owner;
    
    KeyFrameEndListener(KeyFrameSetupListener owner) {
        this.owner = owner;
    }

	@Override
	public void onFrame(AnimatedRegionActor actor, AnimatedRegionActor.FrameEvent event) {
		owner.owner.pen.stopLooping();
	}    
}
