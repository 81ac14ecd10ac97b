package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import garteto.util.TextUtils;
import garteto.breeding.BreedingScreen;
import garteto.game.Transitions;

class BreedSpeedUpListener extends InputListener {
	
	final ActionMenu owner; 
	private final int requestCode;
	
	/**
	 * Instantiates a new breed speed up listener.
	 * 
	 * @param owner the owner
	 * @param requestCode the request code
	 */
	BreedSpeedUpListener(ActionMenu owner, int requestCode) {
		this.owner = owner;
		this.requestCode = requestCode;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		// The target must be a BreedingScreen. Its record's countdown, priced in feathers,
		// sets the countdown cost and is passed to the callback.
		int secondsRemaining = TextUtils.roundSeconds(
				((BreedingScreen) owner.target).resetColor().countdown);
		Transitions.showCountdown(requestCode, "The creatures will finish breeding in", 1, secondsRemaining, 
				true, new BreedSpeedUpCallback(this, secondsRemaining));

		return false;
	}
}
