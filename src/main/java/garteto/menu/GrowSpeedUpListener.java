package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import garteto.game.Transitions;
import garteto.util.TextUtils;

class GrowSpeedUpListener extends InputListener {
	
	final ActionMenu owner; 
	
	/**
	 * Instantiates a new grow speed up listener.
	 * 
	 * @param owner the owner
	 */
	GrowSpeedUpListener(ActionMenu owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		// foodGrowTime serves as the countdown's request code. Priced in feathers, it is also the
		// displayed cost the callback receives.
		int secondsRemaining = TextUtils.roundSeconds(owner.target.data.foodGrowTime); 
		Transitions.showCountdown(owner.target.data.foodGrowTime, "This item will complete growing in ", 1, secondsRemaining, 
				true, new GrowSpeedUpCallback(this, secondsRemaining));
		
		return false;
	}
}
