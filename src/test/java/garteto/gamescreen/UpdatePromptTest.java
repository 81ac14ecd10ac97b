/*
 * Starts the app to the farm with the system property standin.update.version set, then looks for
 * an UpdateDialog among every dialog shown during start. With "2" the prompt must be showing, and
 * its button must start an ACTION_VIEW intent for the store page. With "1" no such dialog may
 * appear.
 */
package garteto.gamescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.game.monstergame.activity.Start;
import com.calnoria.monstergame.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import garteto.breeding2.UpdateDialog;

/** The update prompt opens on the farm when the server offers a newer version. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class UpdatePromptTest {

	/**
	 * Runs after each test, so a later test in the same JVM starts without the property.
	 */
	@After
	public void noUpdate() {
		System.clearProperty("standin.update.version");
	}

	@Test
	public void aNewerVersionOpensThePromptWhoseButtonOpensTheUrl() throws Exception {
		// Set before runToFarm, because the prompt is looked for among the dialogs opened on the
		// way to the farm.
		System.setProperty("standin.update.version", "2");
		Start.runToFarm(120);
		// All shown dialogs are searched, not just the latest, since others can open after the
		// prompt; get() fails the test when there is none.
		Dialog prompt = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdateDialog).findFirst().get();
		assertEquals(true, prompt.isShowing());
		assertEquals("A new version is out.", ((TextView) prompt.findViewById(R.id.txt_app_update)).getText().toString());
		prompt.findViewById(R.id.btn_update).performClick();
		// The button's effect is read as the next activity the game's activity asked to start.
		Intent opened = shadowOf(MonsterGame.getInstance().activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("market://details?id=com.calnoria.monstergame", opened.getDataString());
	}

	@Test
	public void theSameVersionOpensNoPrompt() throws Exception {
		System.setProperty("standin.update.version", "1");
		Start.runToFarm(120);
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpdateDialog));
	}
}
