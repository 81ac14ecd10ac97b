package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import garteto.breeding2.HatchDialog;
import garteto.util.TextUtils;
import garteto.creatures.AnimalCreature;
import garteto.game.Transitions;

class InfantGrowListener extends InputListener {
	
	final ActionMenu owner; 
	private final AnimalCreature creature;
	private final int requestCode;
	
	/**
	 * Instantiates a new infant grow listener.
	 * 
	 * @param owner the owner
	 * @param creature the creature
	 * @param requestCode the request code
	 */
	InfantGrowListener(ActionMenu owner, AnimalCreature creature, int requestCode) {
		this.owner = owner;
		this.creature = creature;
		this.requestCode = requestCode;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		// The speed-up countdown is offered only while positionType is nonzero and walkPoint2 is
		// false. Otherwise the hatch dialog opens at once.
		if(creature.getItem().positionType != 0 && creature.getItem().walkPoint2 == false) {
			// positionType is priced in feathers for the countdown display.
			int secondsRemaining = TextUtils.roundSeconds(creature.getItem().positionType); 
			Transitions.showCountdown(requestCode, "The infant will grow in ", 1, secondsRemaining, 
					true, new InfantGrowCallback(this, creature, secondsRemaining));
		} else {
			HatchDialog hatchDialog = new HatchDialog(owner.screen, creature);
			owner.screen.addActor(hatchDialog);
		}

		return false;
	}
}
