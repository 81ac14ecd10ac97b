/*
 * Timer callback that, when the gift timer fires, makes the owner's gift button ignore touches, if
 * that button exists.
 */
package garteto.breeding;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import garteto.util.TimedTrigger;

class GiftTimerListener implements TimedTrigger.Callback {
    final GiftPanel owner;
    
    GiftTimerListener(GiftPanel owner) {
        this.owner = owner;
    }

	@Override
	public void onTrigger(TimedTrigger timer) {
        if(owner.giftButton != null) {
        	owner.giftButton.setTouchable(Touchable.disabled);
        }
	}    
}
