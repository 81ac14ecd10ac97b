/*
 * Opens the gift flow for a GiftPanel on the Android UI thread. In mode 1, outside screen 3, it
 * shows a GiftReward dialog with the gifts stored under the item's id. In mode 2, with gifts
 * enabled, it enforces the daily gift limit and then the per-friend delay checked by the panel's
 * sortByY. It opens a CageDialog when a gift is allowed, or shows a toast with the remaining wait.
 */
package garteto.breeding;

import java.util.ArrayList;

import android.widget.Toast;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;
import garteto.stage.GameStage;
import garteto.util.GameSettings;
import garteto.util.TextUtils;
import garteto.breeding2.CageDialog;
import garteto.breeding2.GiftReward;
import garteto.data.SentMessage;
import garteto.database.GameDatabase;
import garteto.game.GameState;

class GiftOpenRunnable implements Runnable {
	final GiftPanel owner;
	
	GiftOpenRunnable(GiftPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if(GameSettings.modeIndex == 1 && GameStage.screenIndex != 3) {
	       ArrayList gifts = (ArrayList)GameState.getInstance().userData.userGifts.get(Integer.parseInt(owner.data.userItemId));
	
	        GiftReward reward = new GiftReward(MonsterGame.getInstance().activity, gifts, owner);
	        reward.show();
	        MonsterGame.getInstance().activity.currentDialog = reward;
		} else if(GameSettings.modeIndex == 2 && GameState.getInstance().userData.config.giftsEnabled) {
			SentMessage gift = null;
			try {
				// A database failure leaves gift null, which is treated as no earlier gift and no
				// delay.
				gift = GameDatabase.getInstance().getSentGift(GameState.getInstance().userData.activeProfile.userId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
	    	// Unix time in seconds, the unit of dateSent and of the delay check.
	    	long now = System.currentTimeMillis() / 1000L;
	    	
	        if(GameDatabase.getInstance().countRecentGifts(now) >= GameState.getInstance().userData.config.maxGiftCountPerDay) {
	            TextUtils.showToast(MonsterGame.getInstance().activity, String.format(MonsterGame.getInstance().activity.getString(R.string.daily_gifts_limit_reached_message), GameState.getInstance().userData.config.maxGiftCountPerDay), Toast.LENGTH_SHORT);
	        } else {
	        	long delay = 0;
	            if(gift != null) {
	                delay = now - gift.dateSent;
	            }
	            
	            // The panel repeats the eligibility check; on success the timestamp is taken
	            // afresh for the gift record.
	            if(owner.sortByY()) {
	            	now = System.currentTimeMillis() / 1000L;
	        		if(gift != null) {
	            		// An existing record is reused with the new send time; otherwise a new one
	            		// is created for the active profile's user.
	            		gift.dateSent = now;
	            	} else {
	            		gift = new SentMessage(GameState.getInstance().userData.activeProfile.userId, now);
	            	}  
	            	
	                CageDialog dialog = new CageDialog(MonsterGame.getInstance().activity, owner, gift);
	                dialog.show();
	            } else {
	            	// Example: a 90-minute setting is 5400 s; 1000 s after the last gift, 4400 s
	            	// remain, giving 1 h, then 13 m from the 800 s left, then 20 s, so the message
	            	// is "1h 13m 20s ".
	            	long leftSeconds = GameState.getInstance().userData.config.giftDelayForFriend * 60 - delay;
	            	long hours = leftSeconds / 3600L;
	            	leftSeconds = leftSeconds - hours * 3600L;
	            	int minutes = (int) (leftSeconds / 60L);
	            	leftSeconds = leftSeconds - minutes * 60;
	
	            	String message = "";
	            	
	            	if(hours > 0) {
	            		message += hours + "h ";
	            	}
	            	
	            	if(minutes > 0) {
	            		message += minutes + "m ";
	            	}
	            	
	            	if(leftSeconds > 0) {
	            		message += leftSeconds + "s ";
	            	}
	            	
	        		TextUtils.showToast(MonsterGame.getInstance().activity, String.format(MonsterGame.getInstance().activity.getString(R.string.gift_delay_message), message), Toast.LENGTH_SHORT);
	            }
	        }
		}
	}
}
