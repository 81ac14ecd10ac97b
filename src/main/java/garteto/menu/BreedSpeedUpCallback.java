package garteto.menu;

import garteto.breeding.BreedingScreen;
import garteto.server.ServerApi;
import garteto.game.Transitions;

/**
 * The Class BreedSpeedUpCallback.
 */
class BreedSpeedUpCallback implements Transitions.Callback {
	
	private final int requestCode;
	
	/**
	 * Instantiates a new breed speed up callback.
	 * 
	 * @param parent the parent
	 * @param requestCode the request code
	 */
	BreedSpeedUpCallback(BreedSpeedUpListener parent, int requestCode) {
		this.owner = parent;
		this.requestCode = requestCode;
	}

	final BreedSpeedUpListener owner;

	/* (non-Javadoc)
	 * @see garteto.game.Transitions.Callback#onConfirm()
	 */
	@Override
	public void onConfirm() {
		/* Remove the timer */
		BreedingScreen screen = (BreedingScreen) owner.owner.target;
		// The countdown is zeroed and the main menu shown before the server request, so the change
		// appears at once whatever the reply.
		screen.resetColor().countdown = 0;

		owner.owner.showMainMenu();

		// The nest id identifies the breeding being sped up (one breeding per nest).
		ServerApi.speedUpBreeding(
				((BreedingScreen) owner.owner.target).resetColor().bonus, 
				requestCode, new BreedCompleteResponse(this, requestCode));
	}

	/* (non-Javadoc)
	 * @see garteto.game.Transitions.Callback#onCancel()
	 */
	@Override
	public void onCancel() {			
		// no-op
	}

	/* (non-Javadoc)
	 * @see garteto.game.Transitions.Callback#onTimeout()
	 */
	@Override
	public void onTimeout() {
		// no-op
	}
}
