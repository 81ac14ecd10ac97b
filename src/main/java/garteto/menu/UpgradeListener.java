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
		// Button 12's dimmed state picks the path: dimmed posts the "disabled" message task, active
		// opens the target's purchase dialog.
		boolean dimmed = owner.findButton(12).isInactive();
		if(dimmed) {
			MonsterGame.getInstance().activity.runOnUiThread(new UpgradeDisabledTask(this));
		} else {
			owner.target.showPurchaseDialog();
		}
		
		return false;
	}
}
