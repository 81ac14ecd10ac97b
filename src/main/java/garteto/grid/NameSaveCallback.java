/*
 * On a successful rename reply, hides the loading indicator and closes the owner's rename dialog;
 * success is the only case this class overrides.
 */
package garteto.grid;

import org.json.JSONObject;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.server.ServerApi;

class NameSaveCallback extends ServerApi.JsonResponseHandler {
	final CageNameImage owner;
	NameSaveCallback( final CageNameImage owner ){
		this.owner=owner;
	}
	@Override
	public void onSuccess( JSONObject response )
	{
		MonsterGame.getInstance().activity.hideLoading();
		owner.dialog.dismiss();
	}
}
