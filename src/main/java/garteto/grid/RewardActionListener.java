/*
 * Runs when a reward label's tween sequence ends. It removes the label's particle effect from the
 * game screen, tells the reward listener the reward was claimed, and then removes the label from
 * its parent.
 */
package garteto.grid;

import garteto.tween.ActionListener;
import garteto.tween.TweenEvent;
import garteto.gamescreen.GameScreen;

class RewardActionListener implements ActionListener
{
  final RewardLabel owner;

  RewardActionListener(RewardLabel owner)
  {
    this.owner = owner;
  }

  @Override
  public void onEvent(int eventType, TweenEvent tweenEvent)
  {
    GameScreen.instance.removeEffect(owner.particleEffect);

    if (owner.rewardListener != null)
    {
      owner.rewardListener.onRewardClaimed(owner);
    }
    owner.remove();
  }
}
