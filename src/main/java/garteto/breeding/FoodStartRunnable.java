/*
 * Runs on the UI thread after the server accepts a food request, starting growth on the spawner
 * reached through owner.owner.owner. It records the food, sets state 1 with full grow time,
 * rebuilds the frames, spawns a bot and deducts the price. sortByY must follow the foodData and
 * state assignments, because it needs both.
 */
package garteto.breeding;

import garteto.data.WorldFood;
import garteto.game.ResourceRewardManager;
import garteto.stage.GameStage;

class FoodStartRunnable implements Runnable {
	final FoodRequestResponse owner;
	private final WorldFood food;
	
	FoodStartRunnable(FoodRequestResponse owner, WorldFood food) {
		this.owner = owner;
		this.food = food;
	}

	@Override
	public void run() {
        owner.owner.owner.collected = false;
        owner.owner.owner.data.currentFarmContract = this.food.foodId;
        owner.owner.owner.foodData = this.food;
        owner.owner.owner.data.foodItemState = 1;
        owner.owner.owner.data.foodGrowTime = owner.owner.owner.foodData.claimPeriod;
        owner.owner.owner.sortByY();
        owner.owner.owner.spawnTiles(1);
        ResourceRewardManager.getInstance().applyChange(12, Integer.valueOf(-this.food.price), false);
        GameStage.instance.notifyListeners(11, owner.owner.owner.data, null);
        owner.owner.owner.refreshSelection();
	}
}
