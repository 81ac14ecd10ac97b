// Stand-in for the legacy Facebook Android SDK class com.facebook.android.Facebook (sign-in).
// It signs in one local player without a dialog: the player's id and name come from the system
// properties standin.player.id and standin.player.name (see LocalPlayer).
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Facebook {
	/** How long a token given by authorize stays valid, in milliseconds. */
	static final long SESSION_LENGTH = 60L * 60L * 1000L;

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	/** A token is valid while it is set and not past its expiry (0 means no expiry). */
	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/**
	 * Signs the local player in: a new token is made for the player and the listener's onComplete
	 * gets it on the main thread, as the SDK's login dialog would answer.
	 */
	public void authorize(Activity activity, String[] permissions, final DialogListener listener) {
		accessToken = "local-" + appId + "-" + LocalPlayer.id() + "-" + System.currentTimeMillis();
		accessExpires = System.currentTimeMillis() + SESSION_LENGTH;
		final Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", String.valueOf(SESSION_LENGTH / 1000));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	/** No login activity is started by authorize, so there is no result to take. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}
}
