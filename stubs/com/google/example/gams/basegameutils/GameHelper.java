// Stand-in for GameHelper from Google's BaseGameUtils sample (package name as the game imports
// it). Sign-in signs in the one local player, and the listener hears onSignInSucceeded. A
// user-initiated sign-in is remembered, so the next onStart signs in again without asking.
package com.google.example.gams.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_PLUS = 2;

	private static final String PREFS = "standin_gamehelper";

	private Activity activity;
	private final int clientFlags;
	private GoogleApiClient apiClient;
	private GameHelperListener listener;
	private boolean debugLog;

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	public GameHelper(Activity activity, int clientFlags) {
		this.activity = activity;
		this.clientFlags = clientFlags;
		this.apiClient = new GoogleApiClient(activity);
	}

	public void enableDebugLog(boolean enabled) {
		debugLog = enabled;
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
		debug("setup, client flags " + clientFlags);
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public boolean isSignedIn() {
		return apiClient.isConnected();
	}

	/** Signs in again when the player signed in before and did not sign out. */
	public void onStart(Activity activity) {
		if (this.activity != activity) {
			this.activity = activity;
			apiClient = new GoogleApiClient(activity);
		}
		if (prefs().getBoolean("signed_in", false)) {
			connect();
		} else if (listener != null) {
			listener.onSignInFailed();
		}
	}

	public void onStop() {
		apiClient.disconnect();
	}

	public void beginUserInitiatedSignIn() {
		prefs().edit().putBoolean("signed_in", true).commit();
		connect();
	}

	public void signOut() {
		prefs().edit().putBoolean("signed_in", false).commit();
		apiClient.disconnect();
	}

	/** No resolution activity is ever started, so there is no result to take. */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		debug("onActivityResult " + requestCode + " " + responseCode);
	}

	private void connect() {
		if (apiClient.isConnected()) {
			return;
		}
		debug("connecting the local player");
		apiClient.connect(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onSignInSucceeded();
				}
			}
		});
	}

	private SharedPreferences prefs() {
		return activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
	}

	private void debug(String msg) {
		if (debugLog) {
			Log.d("GameHelper", msg);
		}
	}
}
