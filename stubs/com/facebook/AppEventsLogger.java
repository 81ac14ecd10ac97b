// Stand-in for the Facebook SDK class com.facebook.AppEventsLogger (app-install analytics): an
// app activation is written to the log.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
	public static void activateApp(Context context, String applicationId) {
		Log.i("AppEventsLogger", "activateApp " + context.getPackageName() + " app id " + applicationId);
	}
}
