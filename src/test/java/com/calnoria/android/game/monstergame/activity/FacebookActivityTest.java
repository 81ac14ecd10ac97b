/*
 * Runs FacebookActivity's connect path under Robolectric and checks the result it hands back and
 * the token it stores.
 */
package com.calnoria.android.game.monstergame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Facebook connect: FacebookActivity logs in, asks for "me" and returns the player to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class FacebookActivityTest {

	@Test
	public void loginReturnsTheLocalPlayersProfile() {
		// These are the profile values the result intent is expected to carry; they are cleared in
		// finally so later tests in the same JVM do not see them.
		System.setProperty("standin.player.id", "777");
		System.setProperty("standin.player.name", "Ann Local");
		try {
			loginAndCheck();
		} finally {
			System.clearProperty("standin.player.id");
			System.clearProperty("standin.player.name");
		}
	}

	private void loginAndCheck() {
		Intent start = new Intent().putExtra("method", "fbConnect");
		FacebookActivity activity = Robolectric.buildActivity(FacebookActivity.class, start).create().get();
		// Runs the main-thread work queued during create, so the login completes and the activity
		// finishes before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("777", result.getStringExtra("userId"));
		assertEquals("Ann Local", result.getStringExtra("userName"));
		// newToken defaults to false here, so only an extra set to true passes.
		assertTrue(result.getBooleanExtra("newToken", false));
		// The token is kept for the next start, which then skips the login.
		assertEquals(activity.facebook.getAccessToken(), activity.prefs.getString("access_token", null));
	}
}
