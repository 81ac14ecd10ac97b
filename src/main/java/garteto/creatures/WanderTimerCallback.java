/*
 * When the wander timer fires, the creature starts a new wander move through applyState(1).
 */
package garteto.creatures;

import garteto.util.TimedTrigger;

class WanderTimerCallback implements TimedTrigger.Callback
{
    final WanderingCreature owner;
    
    WanderTimerCallback(final WanderingCreature owner) {
        this.owner = owner;
    }
    
    @Override
    public void onTrigger(final TimedTrigger timedTrigger) {
        this.owner.applyState(1);
    }
}
