/*
 * Callback that runs when a floating resource label finishes. It writes the coin, feather and food
 * totals captured at reward time onto the stage, then saves game state, passing on the save flag
 * that applyChange was given.
 */
package garteto.game;

import garteto.stage.GameStage;
import garteto.grid.RewardLabel;

class ResourceFloatTextCallback implements RewardLabel.RewardListener {

    private final int gold;
    private final int feathers;
    private final int food;
    private final boolean refreshNeeded;

    final ResourceRewardManager host;

    ResourceFloatTextCallback(ResourceRewardManager host, int gold, int feathers, int food, boolean refreshNeeded) {
        this.host = host;
        this.gold = gold;
        this.feathers = feathers;
        this.food = food;
        this.refreshNeeded = refreshNeeded;
    }

    @Override
    public void onRewardClaimed(RewardLabel l) {
        GameStage.instance.setCoinText(gold);
        GameStage.instance.setColumnText(feathers);
        GameStage.instance.setFoodText(food);
        PreferencesManager.getInstance().saveGameState(refreshNeeded, true, true, true);
    }
}
