package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.stage.GameStage;

class ReloadSelectListener extends InputListener {

	final ActionMenu owner; 
	
	ReloadSelectListener(ActionMenu owner) {
		this.owner = owner;
	}

	/** Posted on touch to open the shop for the target. */
	Runnable reloadTask = new ReloadTask(this);

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		// World input is disabled before the shop task is posted; nothing in this class turns it
		// back on.
		GameStage.instance.worldView.setInputEnabled(false);
		MonsterGame.getInstance().activity.runOnUiThread(reloadTask);
		// Returning true claims the touch, so this listener also gets the matching touchUp.
		return true;
	}
	
}
