package garteto.menu;

import org.json.JSONObject;

import garteto.util.NotificationScheduler;
import garteto.stage.GameStage;
import garteto.server.ServerApi;
import garteto.game.ResourceRewardManager;

/**
 * The Class BreedCompleteResponse.
 */
class BreedCompleteResponse implements ServerApi.ResponseListener {
	
	private final int requestCode;
	
	/**
	 * Instantiates a new breed complete response.
	 * 
	 * @param parent the parent
	 * @param requestCode the request code
	 */
	BreedCompleteResponse(BreedSpeedUpCallback parent, int requestCode) {
		this.owner = parent;
		this.requestCode = requestCode;
	}

	final BreedSpeedUpCallback owner;

	/* (non-Javadoc)
	 * @see garteto.server.ServerApi.ResponseListener#onSuccess(org.json.JSONObject)
	 */
	@Override
	public void onSuccess(JSONObject json) {
		// Applies reward change 10 with the request code. It then sends event 27 with no item and
		// cancels the breeding notification. Errors are ignored.
		ResourceRewardManager.getInstance().applyChange(
				10, Integer.valueOf(requestCode), 
				false);
		
		GameStage.instance.notifyListeners(27, null, "item_selected");

		/* Remove breeding notification */
		NotificationScheduler.cancelBreedNotification();
	}

	/* (non-Javadoc)
	 * @see garteto.server.ServerApi.ResponseListener#onError(java.lang.String, java.lang.Exception)
	 */
	@Override
	public void onError(String message, Exception o) {
	}
}
