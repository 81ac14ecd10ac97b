package garteto.creatures;

import garteto.a.ActionListener;
import garteto.a.TweenEvent;

/**
 * Tween callback that, on completion, hands monster.owner its own current state again through
 * setState.
 */
class ActionDoneListener implements ActionListener {
   final FlightCompleteListener monster;

   ActionDoneListener(FlightCompleteListener monster) {
      this.monster = monster;
   }

   @Override
   public void onComplete(int type, TweenEvent event) {
      this.monster.owner.setState(this.monster.owner.state);
   }
}
