package garteto.breeding;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import garteto.util.TimedTrigger;

class GiftTimerListener implements TimedTrigger.Callback {
    final GiftPanel owner;
    
    GiftTimerListener(GiftPanel var1) {
        owner = var1;
    }

	@Override
	public void onTrigger(TimedTrigger var1) {
        // After 20 seconds the gift button, if one exists, stops accepting touches.
        if(owner.giftButton != null) {
        	owner.giftButton.setTouchable(Touchable.disabled);
        }
	}    
}
