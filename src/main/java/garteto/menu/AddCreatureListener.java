/*
 * Handles a touch on an action-menu button by building an ItemHintScreen from the owning
 * ActionMenu's screen, target and selected creature, then adding it to that screen as an actor.
 */
package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import garteto.breeding2.ItemHintScreen;

class AddCreatureListener extends InputListener {
	
	final ActionMenu owner; 
	
	AddCreatureListener(ActionMenu owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		
		ItemHintScreen itemHintScreen = new ItemHintScreen(
				owner.screen, owner.target, owner.selectedCreature);
		owner.screen.addActor(itemHintScreen);
		
		// Returning false means the stage routes no touchUp or drag events for this touch to this
		// listener.
		return false;
	}
}
