package garteto.stage;

import static com.calnoria.android.game.monstergame.activity.Start.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.util.function.Predicate;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.game.monstergame.activity.Start;
import com.calnoria.monstergame.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import garteto.breeding2.AdDialog;
import garteto.breeding2.QuitDialog;
import garteto.game.GameState;
import garteto.game.PreferencesManager;
import garteto.game.ResourceRewardManager;
import garteto.game.SoundManager;
import garteto.grid.Button2;
import garteto.serverstub.GameServer;

/** The stand-in server's house ad on the farm, and the commands the server pushes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HouseAdTest {

	private static final Predicate<Actor> AD_ICON = hit -> hit instanceof Button2
			&& ((Button2) hit).clickListener instanceof AlertListener;

	private static Dialog shown() {
		return ShadowDialog.getLatestDialog();
	}

	/** The ad's icon is on the farm, its full-screen ad opens once by itself with its picture, the icon opens it again and the picture opens the ad's page. */
	@Test
	public void houseAdOpensOnceByItselfAndFromItsIcon() throws Exception {
		System.setProperty("standin.ad.fullscreen", "1");
		try {
			houseAd();
		} finally {
			System.clearProperty("standin.ad.fullscreen");
		}
	}

	private static void houseAd() throws Exception {
		Start.runToFarm(120);
		until(() -> shown() instanceof AdDialog && shown().isShowing());
		Dialog first = shown();
		assertNotNull(((BitmapDrawable) ((ImageView) first.findViewById(R.id.img)).getDrawable()).getBitmap());
		first.findViewById(R.id.btn_close).performClick();
		// The next start shows the icon but doesn't open the ad by itself.
		Start.runToFarm(120);
		long end = System.currentTimeMillis() + 4000;
		until(() -> System.currentTimeMillis() > end);
		assertSame(first, shown());
		Start.tap(AD_ICON);
		until(() -> shown() != first && shown().isShowing());
		shown().findViewById(R.id.img).performClick();
		Intent opened = shadowOf(MonsterGame.getInstance().activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertTrue(opened.getDataString().startsWith("market://details?id=com.example.othergame&referrer="));
	}

	/** sound_off and sound_on switch the sound setting, set_level shows on the HUD, show_ad opens the ad; each pushed with the answer to the back key's sync. */
	@Test
	public void pushedCommandsTakeEffect() throws Exception {
		Start.runToFarm(120);
		assertFalse(Start.describe().contains("[4]"));
		GameServer.push(new JSONObject().put("name", "sound_off"));
		GameServer.push(new JSONObject().put("name", "set_level").put("level", 4));
		GameServer.push(new JSONObject().put("name", "show_ad"));
		pressBack();
		until(() -> shown() instanceof AdDialog && shown().isShowing());
		assertFalse(SoundManager.getInstance().enabled || PreferencesManager.getInstance().soundOn);
		assertTrue(Start.describe().contains("[4]"));
		GameServer.push(new JSONObject().put("name", "sound_on"));
		pressBack();
		until(() -> SoundManager.getInstance().enabled);
	}

	/** A coin earned, which the back key syncs with the server; then it offers to quit, which is cancelled. */
	private static void pressBack() throws Exception {
		ResourceRewardManager.getInstance().applyChange(12, 1, false);
		MonsterGame.getInstance().activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		until(() -> shown() instanceof QuitDialog);
		shown().findViewById(R.id.btn_cancel).performClick();
	}
}
