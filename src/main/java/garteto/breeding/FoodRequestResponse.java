package garteto.breeding;

import org.json.JSONObject;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.data.WorldFood;
import garteto.server.ServerApi;

class FoodRequestResponse implements ServerApi.ResponseListener {
	final FoodRequestCallback owner;
	private final WorldFood food;
	
	FoodRequestResponse(FoodRequestCallback var1, WorldFood var2) {
		owner = var1;
		food = var2;
	}

	@Override
	public void onError(String var1, Exception var2) {}

	@Override
	public void onSuccess(JSONObject var1) {
		// State changes are handed to postToUi instead of being made inside the response callback.
		// Errors are ignored, leaving the spawner unchanged.
		FoodStartRunnable var2 = new FoodStartRunnable(this, food);		
        MonsterGame.getInstance().postToUi(var2);
	}    
}
