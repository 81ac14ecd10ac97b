package garteto.data;

import java.util.ArrayList;

import garteto.util.TimedTrigger;

/**
 * Each firing lowers every positive gift claim time by one, so it never goes below zero.
 */
class DecayListener implements TimedTrigger.Callback {

	final PlayerData owner;
	
	DecayListener(PlayerData parent) {
		owner = parent;
	}
	
	@Override
	public void onTrigger(TimedTrigger paramTimedTrigger) {
		for(int i = 0; i < owner.userGifts.size(); i++){
			int key = owner.userGifts.keyAt(i);
			ArrayList list = (ArrayList)owner.userGifts.get(key);
			for(int j = 0; j < list.size(); j++){
    			if(((Gift)list.get(j)).claimTime > 0){
    				((Gift)list.get(j)).claimTime--;
    			}
    		}
		}
	}
}
