package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import garteto.breeding2.ItemHintScreen;

class AddActorListener extends InputListener {
	
	final ActionMenu owner; 
	
	/**
	 * Instantiates a new adds the actor listener.
	 * 
	 * @param owner the owner
	 */
	AddActorListener(ActionMenu owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		
		// Same hint screen as in AddCreatureListener, built from the target and selected creature.
		// Each touch adds a new actor to the screen.
		ItemHintScreen finishInfoDialog = new ItemHintScreen(
				owner.screen, owner.target, owner.selectedCreature);
		owner.screen.addActor(finishInfoDialog);
		
		return false;
	}
}
