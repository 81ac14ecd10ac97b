package garteto.menu;

import garteto.game.GameState;
import garteto.stage.GameStage;
import garteto.game.Transitions;

/**
 * The Class SpeedUpConstructionCallback.
 */
class SpeedUpConstructionCallback implements Transitions.Callback {
	
	private final int remainingSeconds;
	
	/**
	 * Instantiates a new speed up construction callback.
	 * 
	 * @param speedUpConstructionListener the parent
	 * @param remainingSeconds the remaining seconds
	 */
	SpeedUpConstructionCallback(
			SpeedUpConstructionListener speedUpConstructionListener, int remainingSeconds) {
		this.owner = speedUpConstructionListener;
		this.remainingSeconds = remainingSeconds;
	}

	final SpeedUpConstructionListener owner;

	/* (non-Javadoc)
	 * @see garteto.game.Transitions.Callback#onConfirm()
	 */
	@Override
	public void onConfirm() {
		/* Complete construction */
		owner.owner.target.data.stateChangeTime = 0;
		// Zeroing stateChangeTime and copying groupId into slot completes construction in local
		// data before listeners are notified.
		owner.owner.target.data.slot = owner.owner.target.data.groupId;

		// The feathers paid are recorded under the item's userItemId.
		GameState.getInstance().setRemainingTime(owner.owner.target.data.userItemId, remainingSeconds);
		
		GameStage.instance.notifyListeners(25, owner.owner.target.data, "item_selected");
		// Cancel and timeout change nothing. Only confirm reopens the creature menu for the same
		// target.
		owner.owner.showCreatureMenu(owner.owner.target);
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
