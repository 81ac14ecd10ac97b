// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient: the
// connection of one activity to the sign-in stand-in. Connecting signs in the local player and
// tells the connecting helper (GameHelper).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class GoogleApiClient {
	private final Activity activity;
	private boolean connected;

	public GoogleApiClient(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public boolean isConnected() {
		return connected;
	}

	/** Connects on the main thread's next turn, then runs the given callback. */
	public void connect(final Runnable onConnected) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				connected = true;
				if (onConnected != null) {
					onConnected.run();
				}
			}
		});
	}

	public void disconnect() {
		connected = false;
	}
}
