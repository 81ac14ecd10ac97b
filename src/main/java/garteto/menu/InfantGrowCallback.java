package garteto.menu;

import garteto.breeding2.HatchDialog;
import garteto.creatures.AnimalCreature;
import garteto.server.ServerApi;
import garteto.game.Transitions;

/**
 * The Class InfantGrowCallback.
 */
class InfantGrowCallback implements Transitions.Callback {
	
	private final AnimalCreature creature;
	private final int requestCode;

	/**
	 * Instantiates a new infant grow callback.
	 * 
	 * @param infantGrowListener the parent
	 * @param creature the creature
	 * @param requestCode the request code
	 */
	InfantGrowCallback(InfantGrowListener infantGrowListener, AnimalCreature creature, int requestCode) {
		this.owner = infantGrowListener;
		this.creature = creature;
		this.requestCode = requestCode;
	}

	final InfantGrowListener owner;

	/* (non-Javadoc)
	 * @see garteto.game.Transitions.Callback#onConfirm()
	 */
	@Override
	public void onConfirm() {
		/* Grow instantly */
		creature.getItem().positionType = 0;
		// The grow is applied locally and the hatch dialog shown before the server request,
		// without waiting for its reply.
		HatchDialog hatchDialog = new HatchDialog(owner.owner.screen, creature);
		owner.owner.screen.addActor(hatchDialog);

		// The request is keyed by the cage id, and the same requestCode goes to the response
		// handler. Cancel and timeout change nothing.
		ServerApi.growInfant(creature.getItem().userCageId, requestCode, new InfantGrowResponse(this, requestCode));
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
