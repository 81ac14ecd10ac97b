/*
 * Runs when the hide animation completes: it hides and stops the skeleton actor, refreshes the
 * screen's object manager, then asks the spawn manager to schedule its timer.
 */
package garteto.creatures;

import garteto.actors.SkeletonActor;
import garteto.game.RandomSpawnManager;

class HideDoneListener implements SkeletonActor.OnDone {
   final MonsterContainer owner;

   HideDoneListener(MonsterContainer owner) {
      this.owner = owner;
   }

   @Override
   public void onComplete() {
      this.owner.animatedActor.setVisible(false);
      this.owner.animatedActor.stop();
      this.owner.screen.objectManager.refresh();
      RandomSpawnManager.getInstance().scheduleTimer();
   }
}
