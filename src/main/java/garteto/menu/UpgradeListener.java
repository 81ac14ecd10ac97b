package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import com.calnoria.android.game.monstergame.MonsterGame;

class UpgradeListener extends InputListener {
		
	final ActionMenu owner; 
	
	/**
	 * Instantiates a new upgrade listener.
	 * 
	 * @param owner the owner
	 */
	UpgradeListener(ActionMenu owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		// Button 12's enabled state picks the path: enabled posts the message task, disabled opens
		// the target's purchase dialog.
		boolean enabled = owner.findButton(12).isEnabled();
		if(enabled) {
			MonsterGame.getInstance().postToGameThread(new UpgradeDisabledTask(this));
		} else {
			owner.target.showPurchaseDialog();
		}
		
		return false;
	}
}
