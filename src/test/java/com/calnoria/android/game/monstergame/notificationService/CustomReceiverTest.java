package com.calnoria.android.game.monstergame.notificationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calnoria.android.game.monstergame.activity.MainActivity;

import garteto.server.ServerApi;
import garteto.util.GameSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The install-referrer job: the broadcast is stored, and the next start sends it on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CustomReceiverTest {

	/** As in a new process, the referrer read at this test's start is gone. */
	@After
	public void forgetTheReferrer() {
		ServerApi.utmSource = ServerApi.utmMedium = ServerApi.utmContent = GameSettings.userId = null;
	}

	/** Sends the install-referrer broadcast with the given extra, then starts MainActivity. */
	private static void installThenStart(String key, String value) {
		Application app = RuntimeEnvironment.getApplication();
		Intent broadcast = new Intent("com.android.vending.INSTALL_REFERRER");
		broadcast.setPackage(app.getPackageName());
		broadcast.putExtra(key, value);
		app.sendBroadcast(broadcast);
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildActivity(MainActivity.class).create();
	}

	@Test
	public void referrerReachesServerApiAndUserIdAtTheNextStart() {
		Application app = RuntimeEnvironment.getApplication();
		Intent broadcast = new Intent("com.android.vending.INSTALL_REFERRER");
		broadcast.setPackage(app.getPackageName());
		broadcast.putExtra("referrer", "utm_source%3Dmail%26utm_medium%3Dnews%26user_id%3D42");
		app.sendBroadcast(broadcast);
		shadowOf(Looper.getMainLooper()).idle();

		Robolectric.buildActivity(MainActivity.class).create();

		assertEquals("mail", ServerApi.utmSource);
		assertEquals("news", ServerApi.utmMedium);
		assertEquals("42", GameSettings.userId);
	}

	/** A utm key with an empty value is passed over; the other keys still reach ServerApi. */
	@Test
	public void anEmptyUtmValueLeavesTheOthers() {
		installThenStart("referrer", "utm_source%3D%26utm_medium%3Dnews");

		assertNull(ServerApi.utmSource);
		assertEquals("news", ServerApi.utmMedium);
	}

	/** A broadcast with no referrer extra is taken, and the start goes on with no referrer. */
	@Test
	public void aBroadcastWithNoReferrerIsTaken() {
		installThenStart("campaign", "spring");

		assertNull(ServerApi.utmSource);
		assertNull(GameSettings.userId);
	}
}
