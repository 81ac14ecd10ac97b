/*
 * Timer callback that starts the container's hide animation when its TimedTrigger fires.
 */
package garteto.creatures;

import garteto.util.TimedTrigger;

class HideOnTimeoutListener implements TimedTrigger.Callback {
   final MonsterContainer owner;

   HideOnTimeoutListener(MonsterContainer owner) {
      this.owner = owner;
   }

   @Override
   public void onTrigger(TimedTrigger timedTrigger) {
      this.owner.hide();
   }
}
