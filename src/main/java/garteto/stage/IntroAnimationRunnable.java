/*
 * Plays the goal intro once: it lays out the widgets, pushes them off their places, tweens them
 * back in, holds them, fades them, and lays them out again when done.
 */
package garteto.stage;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.tween.Tween;
import garteto.tween.TweenManager;
import garteto.easing.BounceEasing;
import garteto.easing.Easing;
import garteto.easing.LinearEasing;

class IntroAnimationRunnable implements Runnable { 
  final GameStage stage;
  
  IntroAnimationRunnable(GameStage stage) {
    this.stage = stage;
  }
  
  @Override
  public void run() {
    // goalRevealed limits this to one run per stage. It is set before the tween starts, so a
    // second run during the animation does nothing.
    if (!this.stage.goalRevealed) {
      this.stage.layoutGoal();
      this.stage.goalRevealed = true;
      // These offsets are undone by the -200 and -100 tween offsets below, which bring each widget
      // back to where layoutGoal put it.
      this.stage.goalIcon.moveBy(0.0F, 100.0F);
      this.stage.goalBg.moveBy(200.0F, 0.0F);
      this.stage.goalText.moveBy(200.0F, 0.0F);
      // slide the goal widgets in, hold them for a while, then fade them out
      TweenManager tweenManager = TweenManager.sequence().delay(1.0F).beginParallel();
      // Each step takes 0.8 × 0.3 = 0.24 s. After a 1 s delay the first group runs, with the icon
      // bounce taking 0.5 × 0.8 = 0.4 s. A 2 s hold follows, then the last group of three 0.24 s
      // tweens.
      float f = 0.8F * 0.3F;
      ((TweenManager) tweenManager.add(Tween.to(this.stage.goalBg, 1, 0.8F * 0.3F).offset(-200.0F, 0.0F).ease(LinearEasing.IN)).add(Tween.to(this.stage.goalBg, 4, f).setEnd(1.0F).ease(Easing.IN)).add(Tween.to(this.stage.goalText, 1, f).offset(-200.0F, 0.0F).ease(Easing.IN)).add(Tween.to(this.stage.goalText, 4, f).setEnd(1.0F).ease(Easing.IN)).add(Tween.to(this.stage.goalIcon, 1, 0.5F * 0.8F).offset(0.0F, -100.0F).ease(BounceEasing.IN)).add(Tween.to(this.stage.goalIcon, 4, f).setEnd(1.0F).ease(Easing.IN)).endParallel().delay(2.0F).beginParallel().add(Tween.to(this.stage.goalIcon, 4, f).setStart(0.0F).ease(Easing.OUT)).add(Tween.to(this.stage.goalBg, 4, f).setStart(0.0F).ease(Easing.OUT)).add(Tween.to(this.stage.goalText, 4, f).setStart(0.0F).ease(Easing.OUT)).endParallel().onComplete(new IntroAnimationEndListener(this))).start(MonsterGame.getInstance().tweens);
    } 
  }
}
