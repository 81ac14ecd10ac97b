/*
 * Sells the menu's target through the CageDataStore and then returns the menu to its main view.
 */
package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import garteto.data.ConstructionItem;
import garteto.game.CageDataStore;

class SellListener extends InputListener {
	
	final ActionMenu owner; 
	
	SellListener(ActionMenu owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		
		// The cast requires the target's data to be a ConstructionItem; data of any other type
		// throws ClassCastException before the menu changes.
		CageDataStore.getInstance().sellItem((ConstructionItem)owner.target.data);
		owner.showMainMenu();
		return false;
	}
}
