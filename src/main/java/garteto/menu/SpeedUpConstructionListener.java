package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import garteto.util.TextUtils;
import garteto.game.Transitions;

class SpeedUpConstructionListener extends InputListener {
	
	final ActionMenu owner; 
	private final int requestCode;
	
	/**
	 * Instantiates a new speed up construction listener.
	 * 
	 * @param owner the owner
	 * @param requestCode the request code
	 */
	SpeedUpConstructionListener(ActionMenu owner, int requestCode) {
		this.owner = owner;
		this.requestCode = requestCode;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		// stateChangeTime is priced in feathers once. That price is shown in the countdown
		// and handed to the callback, which sends it on confirm.
		int secondsRemaining = TextUtils.roundSeconds(owner.target.data.stateChangeTime); 
		Transitions.showCountdown(requestCode, "This building will finish in ", 1, secondsRemaining, 
				true, new SpeedUpConstructionCallback(this, secondsRemaining));

		return false;
	}
}
