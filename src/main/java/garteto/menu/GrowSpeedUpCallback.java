package garteto.menu;

import garteto.server.ServerApi;
import garteto.game.Transitions;

/**
 * The Class GrowSpeedUpCallback.
 */
class GrowSpeedUpCallback implements Transitions.Callback {
	
	private final int requestCode;
	
	/**
	 * Instantiates a new grow speed up callback.
	 * 
	 * @param parent the parent
	 * @param requestCode the request code
	 */
	GrowSpeedUpCallback(GrowSpeedUpListener parent, int requestCode) {
		this.owner = parent;
		this.requestCode = requestCode;
	}

	final GrowSpeedUpListener owner;

	/* (non-Javadoc)
	 * @see garteto.game.Transitions.Callback#onConfirm()
	 */
	@Override
	public void onConfirm() {
		/* Instantly grow */
		owner.owner.target.data.foodGrowTime = 0;
		// foodGrowTime is zeroed and the main menu shown before the server call, so the local grow
		// does not wait for its reply.
		owner.owner.showMainMenu();

		// The item's userItemId identifies what to speed up.
		ServerApi.speedUpGrowth(owner.owner.target.data.userItemId, requestCode, 
				new GrowSpeedUpResponse(this, requestCode));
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
