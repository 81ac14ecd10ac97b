package com.calnoria.android.game.monstergame.notificationService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calnoria.android.game.monstergame.activity.MainActivity;

import garteto.server.ServerApi;
import garteto.util.GameSettings;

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
}
