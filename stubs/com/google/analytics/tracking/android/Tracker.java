// Stand-in for Google Analytics v2's com.google.analytics.tracking.android.Tracker: each view,
// event, dimension and campaign it is given is written to the log.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
	static final String TAG = "GAV2";
	private String appVersion;
	private String campaign;

	public void setAppVersion(String version) {
		appVersion = version;
	}

	public void sendView(String screenName) {
		Log.i(TAG, "view " + screenName + hitSuffix());
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i(TAG, "event " + category + "/" + action + "/" + label + "/" + value + hitSuffix());
	}

	public void setCustomDimension(int index, String value) {
		Log.i(TAG, "dimension " + index + " = " + value);
	}

	/** The campaign goes with the next hit only. */
	public void setCampaign(String campaign) {
		this.campaign = campaign;
		Log.i(TAG, "campaign " + campaign);
	}

	private String hitSuffix() {
		String suffix = " (app version " + appVersion + (campaign != null ? ", campaign " + campaign : "") + ")";
		campaign = null;
		return suffix;
	}
}
