// Stand-in for Google Analytics v2's com.google.analytics.tracking.android.CampaignTrackingReceiver:
// an install-referrer broadcast's campaign is handed to the tracker, which logs it.
package com.google.analytics.tracking.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer != null) {
			EasyTracker.getTracker().setCampaign(referrer);
		}
	}
}
