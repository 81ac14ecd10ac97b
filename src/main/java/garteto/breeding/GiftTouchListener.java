package garteto.breeding;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class GiftTouchListener extends InputListener {
    final GiftPanel owner;
    
    GiftTouchListener(GiftPanel var1) {
        owner = var1;
    }

	@Override
	public boolean touchDown(InputEvent var1, float var2, float var3, int var4, int var5) {
		// Touches are ignored while the popup is open. Only an accepted touch stops bubbling.
		if(!this.owner.popupOpen) {
			this.owner.openGiftDialog();
			var1.setBubbles(false);
		}
		return false;
	}
}
