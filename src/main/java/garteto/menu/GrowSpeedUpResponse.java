package garteto.menu;

import org.json.JSONObject;

import garteto.stage.GameStage;
import garteto.server.ServerApi;
import garteto.game.ResourceRewardManager;

/**
 * The Class GrowSpeedUpResponse.
 */
class GrowSpeedUpResponse implements ServerApi.ResponseListener {
	
	private final int requestCode;
	
	/**
	 * Instantiates a new grow speed up response.
	 * 
	 * @param parent the parent
	 * @param requestCode the request code
	 */
	GrowSpeedUpResponse(GrowSpeedUpCallback parent, int requestCode) {
		this.owner = parent;
		this.requestCode = requestCode;
	}

	final GrowSpeedUpCallback owner;

	/* (non-Javadoc)
	 * @see garteto.server.ServerApi.ResponseListener#onSuccess(org.json.JSONObject)
	 */
	@Override
	public void onSuccess(JSONObject json) {
		// Applies reward change 10 with the request code, then sends event 29 with the target's
		// data on the general channel. Nothing happens on error.
		ResourceRewardManager.getInstance().applyChange(
				10, Integer.valueOf(requestCode), 
				false);
		
		// The target is reached through the callback and listener chain, so both must stay alive
		// until the reply.
		GameStage.instance.notifyListeners(29, owner.owner.owner.target.data, "general");
	}

	/* (non-Javadoc)
	 * @see garteto.server.ServerApi.ResponseListener#onError(java.lang.String, java.lang.Exception)
	 */
	@Override
	public void onError(String message, Exception o) {
	}
}
