package garteto.breeding;

import garteto.grid.AnimatedRegionActor;

class KeyFrameEndListener implements AnimatedRegionActor.FrameListener {
    final KeyFrameSetupListener owner;
    
    KeyFrameEndListener(KeyFrameSetupListener var1) {
        owner = var1;
    }

	@Override
	public void onFrame(AnimatedRegionActor var1, AnimatedRegionActor.FrameEvent var2) {
		// Fired by the "lastKeyFrame" event. It stops the pen so the sequence plays through only
		// once.
		owner.owner.pen.stopLooping();
	}    
}
