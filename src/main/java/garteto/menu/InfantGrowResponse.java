package garteto.menu;

import org.json.JSONObject;

import garteto.util.NotificationScheduler;
import garteto.server.ServerApi;
import garteto.game.ResourceRewardManager;

/**
 * The Class InfantGrowResponse.
 */
class InfantGrowResponse implements ServerApi.ResponseListener {
	
	private final int requestCode;

	/**
	 * Instantiates a new infant grow response.
	 * 
	 * @param parent the parent
	 * @param requestCode the request code
	 */
	InfantGrowResponse(InfantGrowCallback parent, int requestCode) {
		this.owner = parent;
		this.requestCode = requestCode;
	}

	final InfantGrowCallback owner;

	/* (non-Javadoc)
	 * @see garteto.server.ServerApi.ResponseListener#onSuccess(org.json.JSONObject)
	 */
	@Override
	public void onSuccess(JSONObject json) {
		// On success, applies reward change 10 with the request code, then cancels the
		// kindergarten notification. onError does nothing, so local changes stay.
		ResourceRewardManager.getInstance().applyChange(
				10, Integer.valueOf(requestCode), 
				false);

		/* Remove kindergarten notification */
		NotificationScheduler.cancelKindergartenNotification();
	}

	/* (non-Javadoc)
	 * @see garteto.server.ServerApi.ResponseListener#onError(java.lang.String, java.lang.Exception)
	 */
	@Override
	public void onError(String message, Exception o) {
	}
}
