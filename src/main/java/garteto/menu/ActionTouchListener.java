package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import com.calnoria.android.game.monstergame.MonsterGame;

class ActionTouchListener extends InputListener {
	
	final ActionMenu owner; 
	
	/**
	 * Instantiates a new action touch listener.
	 * 
	 * @param owner the owner
	 */
	ActionTouchListener(ActionMenu owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		// The refresh is handed to the game thread, while the mode resets at once. Returning true
		// keeps the touch for touchUp.
		MonsterGame.getInstance().runOnGameThread(new DeferredRefreshTask(this));
		ActionMenu.currentMode = 0;
		return true;
	}
}
