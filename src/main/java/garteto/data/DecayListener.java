package garteto.data;

import java.util.ArrayList;

import garteto.util.TimedTrigger;

/**
 * Each firing lowers every positive gift claim time by one, so it never goes below zero; and so
 * the farm's clocks: the items' state changes and growing food, the infants' growth.
 */
class DecayListener implements TimedTrigger.Callback {

	final PlayerData owner;
	
	DecayListener(PlayerData parent) {
		owner = parent;
	}
	
	@Override
	public void onTrigger(TimedTrigger timedTrigger) {
		for(int i = 0; i < owner.userGifts.size(); i++){
			int key = owner.userGifts.keyAt(i);
			ArrayList list = (ArrayList)owner.userGifts.get(key);
			for(int j = 0; j < list.size(); j++){
    			if(((Gift)list.get(j)).claimTime > 0){
    				((Gift)list.get(j)).claimTime--;
    			}
    		}
		}
		for(int i = 0; i < owner.cages.size(); i++){
			for(FarmItem item : ((Cage)owner.cages.get(i)).items){
				if(item.stateChangeTime > 0){
					item.stateChangeTime--;
					// The nest's and nursery's bars read the times as exp and coins.
					item.linkNames();
				}
				if(item.foodItemState == 1 && item.foodGrowTime > 0){
					item.foodGrowTime--;
				}
			}
			// An infant's growing time, under the names the hatch button and its bar read.
			for(Parrot creature : ((Cage)owner.cages.get(i)).creatures){
				if(creature.positionType > 0){
					creature.positionType--;
				}
				if(creature.remainingTime > 0){
					creature.remainingTime--;
				}
			}
		}
	}
}
