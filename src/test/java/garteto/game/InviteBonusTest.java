package garteto.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.calnoria.android.game.monstergame.activity.MainActivity;
import com.calnoria.android.game.monstergame.activity.Start;
import com.calnoria.monstergame.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import garteto.gamescreen.GameScreen;
import garteto.server.ServerApi;
import garteto.serverstub.GameServer;
import garteto.util.GameSettings;

/** An install referrer naming an inviter reaches the server with the new player; the inviter's next start shows the bonus once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class InviteBonusTest {

	/** As in a new process, the referrer read at this test's starts is gone. */
	@After
	public void forgetTheReferrer() {
		ServerApi.utmSource = ServerApi.utmMedium = ServerApi.utmContent = GameSettings.userId = null;
	}

	/** The app opened again on this device: a new MainActivity, up to the farm. */
	private static void start(String device) throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
		GameState.clear();
		GameScreen previous = GameScreen.instance;
		Robolectric.buildActivity(MainActivity.class).setup();
		Start.pumpUntilFarm(previous, 120);
	}

	/** The invite-result dialogs shown so far. */
	private static List<Dialog> inviteResults() {
		String start = RuntimeEnvironment.getApplication().getString(R.string.you_got_text);
		return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.txt_message) != null
				&& ((TextView) d.findViewById(R.id.txt_message)).getText().toString().startsWith(start)).collect(Collectors.toList());
	}

	@Test
	public void anInvitedPlayerBringsTheInviterHisBonusOnce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
		Start.runToFarm(120);
		String a = GameState.getInstance().getUserId();
		String deviceA = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
		int feathers = GameState.getInstance().player.feather;
		// B installs through A's link on another device, then starts.
		app.getSharedPreferences("activity.MainActivity", 0).edit().clear().commit();
		PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName());
		app.sendBroadcast(referrer.putExtra("referrer", "utm_source=friends&utm_medium=invite&utm_content=banner7&user_id=" + a));
		shadowOf(Looper.getMainLooper()).idle();
		start("device-b");
		String nameB = GameState.getInstance().player.firstName;
		assertEquals(Map.of("utm_source", "friends", "utm_medium", "invite", "utm_content", "banner7", "inviter_id", a),
				GameServer.referral(GameState.getInstance().getUserId()));
		// A's next start shows the bonus for B, and A has it.
		start(deviceA);
		assertEquals(a, GameState.getInstance().getUserId());
		int bonus = GameState.getInstance().player.feather - feathers;
		Dialog result = inviteResults().get(0);
		assertEquals(app.getString(R.string.you_got_text) + " " + bonus + " " + app.getString(R.string.feathers_for_inviting) + " " + nameB,
				((TextView) result.findViewById(R.id.txt_message)).getText().toString());
		result.findViewById(R.id.btn_right).performClick();
		assertEquals(false, result.isShowing());
		start(deviceA);
		assertEquals(1, inviteResults().size());
	}
}
