package garteto.breeding;

import garteto.data.WorldFood;
import garteto.game.Transitions;
import garteto.server.ServerApi;

class FoodRequestCallback implements Transitions.Callback {
	final FoodSpawner owner;
	private final WorldFood food;
	
	FoodRequestCallback(FoodSpawner owner, WorldFood food) {
		this.owner = owner;
		this.food = food;
	}

	@Override
	public void onCancel() {}
	@Override
	public void onError() {}

	@Override
	public void onSuccess() {
    	// collected stays true while the request is in flight, until FoodStartRunnable or, on an
    	// error answer, FoodRequestResponse clears it. Cancel and error change nothing.
    	owner.collected = true;
        owner.refreshSelection();

        // The server is asked for the food only after payment has succeeded.
        ServerApi.requestFood(owner.data.userItemId, food.foodId, new FoodRequestResponse(this, food));
	}    
}
