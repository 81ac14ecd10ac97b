package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.stage.GameStage;

class ShowPopupListener extends InputListener {
	
	final ActionMenu owner; 
	
	/**
	 * Instantiates a new show popup listener.
	 * 
	 * @param owner the owner
	 */
	ShowPopupListener(ActionMenu owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		
		GameStage.instance.worldView.setInputEnabled(false);
		// The contract dialog is an Android dialog, so it is built on the UI thread. World input
		// is disabled first.
		MonsterGame.getInstance().activity.runOnUiThread(new ShowPopupTask(this));
		return false;
	}
}
