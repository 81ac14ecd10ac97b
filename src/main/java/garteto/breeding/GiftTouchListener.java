/*
 * Touch listener for the gift popup: while no popup is open it opens the gift dialog and stops the
 * event from bubbling; returning false requests no further events for this touch.
 */
package garteto.breeding;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class GiftTouchListener extends InputListener {
    final GiftPanel owner;
    
    GiftTouchListener(GiftPanel owner) {
        this.owner = owner;
    }

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		if(!this.owner.popupOpen) {
			this.owner.openGiftDialog();
			event.setBubbles(false);
		}
		return false;
	}
}
