/*
 * Timer callback for a breeding countdown: each trigger decrements the owner's record countdown,
 * and the trigger that finds it at zero marks breeding finished, enables breeding and unregisters
 * the timer.
 */
package garteto.breeding;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.util.TimedTrigger;

class CountdownFinishListener implements TimedTrigger.Callback {
    final BreedingScreen owner;
    
    CountdownFinishListener(BreedingScreen owner) {
        this.owner = owner;
    }

	@Override
	public void onTrigger(TimedTrigger timer) {
        if(owner.breedingRecord.countdown == 0) {
            owner.refreshSelection();
            owner.breedingRecord.finished = true;
            owner.enableBreed();
            MonsterGame.getInstance().removeTimer(timer);
        } else {
            --owner.breedingRecord.countdown;
        }
	}    
}
