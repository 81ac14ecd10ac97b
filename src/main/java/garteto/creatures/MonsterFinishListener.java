/*
 * Landing callback for a Monster's jump tween: it clears finished so another jump can start, and
 * restores sprite speed from health/100.
 */
package garteto.creatures;

import garteto.tween.ActionListener;
import garteto.tween.TweenEvent;

class MonsterFinishListener implements ActionListener {
   final Monster monster;

   MonsterFinishListener(Monster monster) {
      this.monster = monster;
   }

   @Override
   public void onEvent(int type, TweenEvent event) {
      this.monster.finished = false;
      this.monster.sprite.setTimeScale(this.monster.health / 100.0F);
   }
}
