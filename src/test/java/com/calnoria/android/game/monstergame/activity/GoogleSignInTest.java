/*
 * Starts MainActivity, triggers Google sign-in and checks the player id and name that it stores.
 */
package com.calnoria.android.game.monstergame.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Google sign-in: GameHelper signs in, then onConnected loads the player and onPeopleLoaded reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GoogleSignInTest {

	@Test
	public void signInLoadsTheLocalPlayer() {
		System.setProperty("standin.player.id", "555");
		System.setProperty("standin.player.name", "Bo Local");
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			// Lets startup work posted to the main thread finish before sign-in begins.
			shadowOf(Looper.getMainLooper()).idle();

			activity.startGoogleSignIn();
			// Runs the sign-in callbacks queued by startGoogleSignIn, which set personId and
			// personName.
			shadowOf(Looper.getMainLooper()).idle();

			assertEquals("555", activity.personId);
			assertEquals("Bo Local", activity.personName);
		} finally {
			System.clearProperty("standin.player.id");
			System.clearProperty("standin.player.name");
		}
	}
}
