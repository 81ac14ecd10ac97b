/*
 * Server callback for an item sale: on success it schedules SellRemoveTask on the game thread with
 * the dialog and the stage item, and on error it only logs the response and the exception.
 */
package garteto.breeding2;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.socialin.android.Logger;
import garteto.breeding.LevelNode;
import garteto.server.ServerApi;

import org.json.JSONObject;

class SellResponseListener implements ServerApi.ResponseListener {
	final SellItemDialog dialog;
	
	private final LevelNode item;

	SellResponseListener(SellItemDialog sellItemDialog, LevelNode item) {
		this.dialog = sellItemDialog;
		this.item = item;
	}

	@Override
	public void onSuccess(JSONObject result) {
		MonsterGame.getInstance().runOnGameThread(new SellRemoveTask(this, item));
	}

	@Override
	public void onError(String res, Exception e) {
		Logger.error("remove item error response: " + res + " e: " + e);
	}
}
