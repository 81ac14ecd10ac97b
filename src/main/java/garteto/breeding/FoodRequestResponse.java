package garteto.breeding;

import org.json.JSONObject;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.data.WorldFood;
import garteto.server.ServerApi;

class FoodRequestResponse implements ServerApi.ResponseListener {
	final FoodRequestCallback owner;
	private final WorldFood food;
	
	FoodRequestResponse(FoodRequestCallback owner, WorldFood food) {
		this.owner = owner;
		this.food = food;
	}

	@Override
	public void onError(String response, Exception e) {
		// Nothing is planted or paid; the food button is offered again.
		owner.owner.collected = false;
	}

	@Override
	public void onSuccess(JSONObject response) {
		// State changes are handed to postToUi instead of being made inside the response callback.
		FoodStartRunnable task = new FoodStartRunnable(this, food);		
        MonsterGame.getInstance().postToUi(task);
	}    
}
