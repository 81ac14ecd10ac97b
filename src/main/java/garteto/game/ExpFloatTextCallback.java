/*
 * Callback that runs when a floating experience label finishes. It pushes the experience total,
 * level bounds and level captured when the reward was applied onto the stage's level bar, so the
 * bar moves after the animation rather than before.
 */
package garteto.game;

import garteto.stage.GameStage;
import garteto.grid.RewardLabel;

class ExpFloatTextCallback implements RewardLabel.RewardListener
{
    private final long exp;
    private final int maxExp;
    private final int minExp;
    private final int level;
    final ResourceRewardManager host;
    
    ExpFloatTextCallback(final ResourceRewardManager host, final long exp, final int maxExp, final int minExp, final int level) {
        this.host = host;
        this.exp = exp;
        this.maxExp = maxExp;
        this.minExp = minExp;
        this.level = level;
    }
    
    @Override
    public void onRewardClaimed(final RewardLabel label) {
        GameStage.instance.updateLevelBar(this.exp, this.maxExp, this.minExp, this.level);
    }
}
