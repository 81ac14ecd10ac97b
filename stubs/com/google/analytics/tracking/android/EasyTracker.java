// Stand-in for Google Analytics v2's com.google.analytics.tracking.android.EasyTracker: the
// app's one tracker, which also logs each activity start and stop as a view.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {
	private static EasyTracker instance;
	private Context context;

	public static EasyTracker getInstance() {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public static EasyTracker getTracker() {
		return getInstance();
	}

	public void setContext(Context context) {
		this.context = context.getApplicationContext();
	}

	public void activityStart(Activity activity) {
		sendView(activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		android.util.Log.i(TAG, "stop " + activity.getClass().getSimpleName());
	}
}
