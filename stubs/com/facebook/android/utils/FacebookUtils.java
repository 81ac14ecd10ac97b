// Stand-in for com.facebook.android.utils.FacebookUtils from the legacy Facebook SDK's samples:
// the dialog shown when there is no network connection.
package com.facebook.android.utils;

import android.app.Activity;
import android.app.AlertDialog;

public class FacebookUtils {
	public static void showNoNetworkDialog(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("No network connection")
				.setMessage("Facebook needs a network connection. Please check your connection and try again.")
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
