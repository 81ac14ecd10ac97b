package garteto.creatures;

import garteto.a.ActionListener;
import garteto.a.TweenEvent;

/**
 * Runs when the landing tween ends. It clears finished so the monster can jump again and restores
 * the health-based animation speed.
 */
class MonsterFinishListener implements ActionListener {
   final Monster monster;

   MonsterFinishListener(Monster monster) {
      this.monster = monster;
   }

   @Override
   public void onComplete(int type, TweenEvent event) {
      this.monster.finished = false;
      this.monster.sprite.setTimeScale(this.monster.health / 100.0F);
   }
}
