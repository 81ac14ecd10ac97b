// Stand-in for the Tapjoy SDK's com.tapjoy.Tapjoy (ads and offers): connecting succeeds, there
// are no offers or placements with content, and no currency is ever earned. Calls are logged.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy {
	static final String TAG = "Tapjoy";
	private static boolean debugEnabled;
	private static boolean connected;
	private static String userId;
	private static int userLevel;

	public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, final TJConnectListener listener) {
		log("connect " + sdkKey);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				connected = true;
				if (listener != null) {
					listener.onConnectSuccess();
				}
			}
		});
		return true;
	}

	public static boolean isConnected() {
		return connected;
	}

	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	/** The offer wall has no offers, so it does not open. */
	public static void showOffers() {
		log("showOffers: no offers");
	}

	public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
		log("earned currency listener set; nothing is earned");
	}

	public static void setTapjoyViewListener(TJViewListener listener) {
	}

	public static void setVideoListener(TJVideoListener listener) {
	}

	public static void setUserID(String id) {
		userId = id;
		log("user id " + id);
	}

	public static void setUserLevel(int level) {
		userLevel = level;
		log("user level " + level);
	}

	public static void onActivityStart(Activity activity) {
		log("activity start " + activity);
	}

	public static void onActivityStop(Activity activity) {
		log("activity stop " + activity);
	}

	static void log(String msg) {
		if (debugEnabled) {
			Log.d(TAG, msg);
		}
	}
}
