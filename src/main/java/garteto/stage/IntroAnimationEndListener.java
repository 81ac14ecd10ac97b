/*
 * Completion handler for the goal intro tween sequence; when the sequence ends it has the stage
 * lay out the goal widgets again.
 */
package garteto.stage;

import garteto.tween.ActionListener;
import garteto.tween.TweenEvent;

class IntroAnimationEndListener implements ActionListener { 
  final IntroAnimationRunnable runnable;
  
  IntroAnimationEndListener(IntroAnimationRunnable runnable) {
    this.runnable = runnable;
  }
  
  @Override
  public void onEvent(int type, TweenEvent event) {
    this.runnable.stage.layoutGoal();
  }
}
