/*
 * Close-button listener for an item hint: on a change event it starts the dialog's exit animation
 * and clears its showing flag.
 */
package garteto.breeding2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class CloseHintListener extends ChangeListener {
	final ItemHintScreen itemHintScreen;

	CloseHintListener(ItemHintScreen itemHintScreen) {
		this.itemHintScreen = itemHintScreen;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		this.itemHintScreen.animateOut();
		itemHintScreen.setShowing(false);
	}
}
