/*
 * Advances its owner's serverTime by one on each firing of the trigger it is registered with.
 */
package garteto.data;

import garteto.util.TimedTrigger;

class ClockListener implements TimedTrigger.Callback {

	final PlayerData owner;
	
	ClockListener(PlayerData parent) {
		owner = parent;
	}
	
	@Override
	public void onTrigger(TimedTrigger t) {
		owner.serverTime++;
	}
}
