/*
 * Completion callback for the show animation: it switches the container to its breath loop, which
 * also restarts the hide timer.
 */
package garteto.creatures;

import garteto.actors.SkeletonActor;

class BreathAfterShowListener implements SkeletonActor.OnDone {
   final MonsterContainer owner;

   BreathAfterShowListener(MonsterContainer owner) {
      this.owner = owner;
   }

   @Override
   public void onComplete() {
      this.owner.playBreath();
   }
}
