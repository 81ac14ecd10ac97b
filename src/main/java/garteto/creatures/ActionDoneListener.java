/*
 * Tween callback that, on any event type, calls the owner's setState with the owner's own current
 * state, re-applying it.
 */
package garteto.creatures;

import garteto.tween.ActionListener;
import garteto.tween.TweenEvent;

class ActionDoneListener implements ActionListener {
   final FlightCompleteListener monster;

   ActionDoneListener(FlightCompleteListener monster) {
      this.monster = monster;
   }

   @Override
   public void onEvent(int type, TweenEvent event) {
      this.monster.owner.setState(this.monster.owner.state);
   }
}
