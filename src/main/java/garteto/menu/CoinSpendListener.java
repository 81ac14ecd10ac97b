/*
 * On touch, switches world-view input off, plays the coin sound for the target's data and passes
 * the tap on to the target's onTextPopupTapped.
 */
package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import garteto.stage.GameStage;
import garteto.game.SoundManager;

class CoinSpendListener extends InputListener {
	
	final ActionMenu owner; 
	
	CoinSpendListener(ActionMenu owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		// Input is switched off before the tap is forwarded, and nothing in this listener turns it
		// back on.
		GameStage.instance.worldView.setInputEnabled(false);
		SoundManager.getInstance().playSound("coin", owner.target.data, false);
		owner.target.onTextPopupTapped();
		
		return false;
	}
}
