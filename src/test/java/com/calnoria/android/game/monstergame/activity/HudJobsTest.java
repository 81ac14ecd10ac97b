package com.calnoria.android.game.monstergame.activity;

import static com.calnoria.android.game.monstergame.activity.Start.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.function.Predicate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.game.monstergame.toppanel.TopPanelDialog;
import com.calnoria.monstergame.R;
import com.google.android.gms.plus.PlusOneButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import garteto.breeding2.ChangeNameDialog;
import garteto.breeding2.FacebookConnectDialog;
import garteto.breeding2.QuitDialog;
import garteto.data.GameData;
import garteto.game.GameState;
import garteto.game.PreferencesManager;
import garteto.game.ResourceRewardManager;
import garteto.gamescreen.GameScreen;
import garteto.grid.CageNameImage;
import garteto.stage.GameStage;

/** The farm's HUD, settings, level-up, rename, restart and quit prompts, used as a player would from the farm. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HudJobsTest {


	/** A stage point on the HUD whose touch lands on an actor that passes the test, as screen pixels. */
	private static Vector2 screenPointOn(Predicate<Actor> test) {
		for (int x = 5; x < 800; x += 10) {
			for (int y = 5; y < 480; y += 10) {
				Actor hit = GameStage.instance.hit(x, y, true);
				if (hit != null && test.test(hit)) {
					return GameStage.instance.stageToScreenCoordinates(new Vector2(x, y));
				}
			}
		}
		throw new AssertionError("nothing to tap");
	}

	private static Dialog shown() {
		return ShadowDialog.getLatestDialog();
	}

	private static MainActivity activity() {
		return MonsterGame.getInstance().activity;
	}

	/** Exp past a threshold raises the level and shows dialog 7; its OK at level 5, with no email, offers the connect prompt. */
	@Test
	public void levelUpShowsItsDialogAndAtFiveTheConnectPrompt() throws Exception {
		Start.runToFarm(120);
		ResourceRewardManager.getInstance().applyChange(6, 250, false);
		Dialog levelUp = shown();
		assertEquals("2", ((TextView) levelUp.findViewById(R.id.txt_level)).getText().toString());
		levelUp.findViewById(R.id.btn_right).performClick();
		assertFalse(levelUp.isShowing());
		// One level per change: 500 exp is level 3, 750 level 4, 1000 level 5.
		for (int i = 0; i < 3; i++) {
			ResourceRewardManager.getInstance().applyChange(6, 250, false);
			assertTrue(levelUp.isShowing());
			levelUp.findViewById(R.id.btn_right).performClick();
		}
		assertEquals(5, GameState.getInstance().player.level);
		Dialog connect = shown();
		assertTrue(connect instanceof FacebookConnectDialog && connect.isShowing());
		connect.findViewById(R.id.google_sign_in_btn).performClick();
		assertFalse(connect.isShowing());
	}

	/** Back on the farm syncs (the server pushes its level as a command) and offers to quit. */
	@Test
	public void backSyncsThePushedLevelAndOffersToQuit() throws Exception {
		Start.runToFarm(120);
		// As in a new process, no exp is left unsent from an earlier start in this JVM.
		ResourceRewardManager.getInstance().exp = 0;
		// 600 exp: the client rises one level per change, the server's table puts 600 at level 4.
		ResourceRewardManager.getInstance().applyChange(6, 600, false);
		shown().findViewById(R.id.btn_right).performClick();
		assertEquals(2, GameState.getInstance().player.level);
		activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		until(() -> GameState.getInstance().player.level == 4);
		Dialog quit = shown();
		assertTrue(quit instanceof QuitDialog && quit.isShowing());
		quit.findViewById(R.id.btn_cancel).performClick();
		assertFalse(quit.isShowing() || activity().isFinishing());
		activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shown().findViewById(R.id.btn_quit).performClick();
		assertTrue(activity().isFinishing());
	}

	/** The HUD's settings button opens the panel; its toggles change the preferences. */
	@Test
	public void settingsPanelToggles() throws Exception {
		Start.runToFarm(120);
		Vector2 settings = screenPointOn(hit -> hit instanceof Button && hit.getParent() == GameStage.instance.fullscreenButton.getParent()
				&& hit != GameStage.instance.fullscreenButton);
		Gdx.input.getInputProcessor().touchDown((int) settings.x, (int) settings.y, 0, 0);
		Gdx.input.getInputProcessor().touchUp((int) settings.x, (int) settings.y, 0, 0);
		until(() -> TopPanelDialog.instance != null && TopPanelDialog.instance.isShowing());
		Dialog panel = TopPanelDialog.instance;
		PreferencesManager prefs = PreferencesManager.getInstance();
		boolean music = prefs.musicOn, sound = prefs.soundOn, notifications = prefs.isNotificationsOn();
		panel.findViewById(R.id.toggleBtn_music).performClick();
		panel.findViewById(R.id.toggleBtn_sound).performClick();
		panel.findViewById(R.id.toggleBtn_notification).performClick();
		assertTrue(prefs.musicOn != music && prefs.soundOn != sound && prefs.isNotificationsOn() != notifications);
		panel.findViewById(R.id.btnSkip).performClick();
		assertFalse(panel.isShowing());
	}

	/** The panel's language selector stores a pick and asks for a restart; Later keeps the farm, OK restarts to it. */
	@Test
	public void languageSelectorAsksForARestart() throws Exception {
		Start.runToFarm(120);
		Predicate<Actor> settings = hit -> hit instanceof Button && hit.getParent() == GameStage.instance.fullscreenButton.getParent()
				&& hit != GameStage.instance.fullscreenButton;
		Start.tap(settings);
		Dialog panel = TopPanelDialog.instance;
		Spinner selector = panel.findViewById(R.id.spinner_language);
		assertEquals("English", selector.getSelectedItem());
		selector.setSelection(1);
		Start.frames(2);
		assertEquals("pt", PreferencesManager.getInstance().getLanguageNewVersion());
		Dialog restart = shown();
		assertEquals(activity().getString(R.string.need_restart), ((TextView) restart.findViewById(R.id.txt_message)).getText().toString());
		GameScreen farm = GameScreen.instance;
		restart.findViewById(R.id.btn_left).performClick();
		Start.frames(5);
		assertEquals(farm, MonsterGame.getInstance().getScreen());
		panel.findViewById(R.id.btnSkip).performClick();
		Start.tap(settings);
		assertTrue(panel.isShowing());
		assertEquals(panel, shown());
		assertEquals("Portuguese", selector.getSelectedItem());
		selector.setSelection(2);
		Start.frames(2);
		assertEquals("ru", PreferencesManager.getInstance().getLanguageNewVersion());
		shown().findViewById(R.id.btn_right).performClick();
		assertTrue(Start.pumpUntilFarm(farm, 120).startsWith("Screen: GameScreen"));
	}

	/** Dialog 9 postpones or restarts, dialog 18 restarts; a restart goes back through loading to the farm. */
	@Test
	public void restartPromptsPostponeOrRestart() throws Exception {
		Start.runToFarm(120);
		activity().showDialog(9);
		Dialog restart = shown();
		restart.findViewById(R.id.btn_left).performClick();
		assertFalse(restart.isShowing());
		GameScreen farm = GameScreen.instance;
		activity().showDialog(9);
		restart.findViewById(R.id.btn_right).performClick();
		assertTrue(Start.pumpUntilFarm(farm, 120).startsWith("Screen: GameScreen"));
		farm = GameScreen.instance;
		activity().showDialog(18);
		Dialog must = shown();
		must.findViewById(R.id.btn_right).performClick();
		assertFalse(must.isShowing());
		assertTrue(Start.pumpUntilFarm(farm, 120).startsWith("Screen: GameScreen"));
	}

	/** Holding the farm's title opens the cage-name dialog; OK saves the name, which survives a restart. */
	@Test
	public void holdingTheTitleRenamesTheCage() throws Exception {
		Start.runToFarm(120);
		Vector2 title = screenPointOn(hit -> hit instanceof CageNameImage);
		Gdx.input.getInputProcessor().touchDown((int) title.x, (int) title.y, 0, 0);
		until(() -> shown() != null && shown().isShowing() && shown().findViewById(R.id.txt_name) != null);
		Gdx.input.getInputProcessor().touchUp((int) title.x, (int) title.y, 0, 0);
		Dialog dialog = shown();
		EditText name = dialog.findViewById(R.id.txt_name);
		assertEquals(GameState.getInstance().getCurrentCage().name, name.getText().toString());
		name.setText("Vb Holl\u00f3w");
		dialog.findViewById(R.id.btnOk).performClick();
		until(() -> !dialog.isShowing());
		assertEquals("Vb Holl\u00f3w", GameState.getInstance().getCurrentCage().name);
		// The server keeps the name as typed: a restart shows it.
		GameScreen farm = GameScreen.instance;
		MonsterGame.getInstance().restart();
		Start.pumpUntilFarm(farm, 120);
		assertEquals("Vb Holl\u00f3w", GameState.getInstance().getCurrentCage().name);
	}

	/** The player rename dialog; a taken name is refused with a toast, a free one is saved. */
	@Test
	public void renamePlayerRefusesATakenName() throws Exception {
		Start.runToFarm(120);
		String before = GameData.getInstance().player.name;
		ChangeNameDialog dialog = new ChangeNameDialog(activity(), R.style.Confirm_Dialog);
		dialog.show();
		EditText name = dialog.findViewById(R.id.txt_name);
		// The stand-in server's neighbour is called Mia.
		name.setText("Mia");
		dialog.findViewById(R.id.btnOk).performClick();
		until(() -> ShadowToast.showedToast(activity().getString(R.string.name_exists)));
		assertTrue(dialog.isShowing());
		assertEquals(before, GameData.getInstance().player.name);
		name.setText("Zed");
		dialog.findViewById(R.id.btnOk).performClick();
		until(() -> !dialog.isShowing() && "Zed".equals(GameData.getInstance().player.name));
	}

	/** Dialog 17's Update opens the update address from the game's config. */
	@Test
	public void updateDialogOpensTheUpdateAddress() throws Exception {
		Start.runToFarm(120);
		activity().showDialog(17);
		Dialog update = shown();
		update.findViewById(R.id.btn_update).performClick();
		Intent opened = shadowOf(activity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(GameState.getInstance().player.config.updateDialogUrl, opened.getDataString());
		update.findViewById(R.id.btn_close).performClick();
		assertFalse(update.isShowing());
	}

	/** The +1 button given to the activity points at the store page when the activity resumes, and again after its result. */
	@Test
	public void plusOneButtonOpensTheStorePage() throws Exception {
		Start.runToFarm(120);
		PlusOneButton plusOne = new PlusOneButton(activity());
		activity().setPlusOneButton(plusOne);
		activity().onResume();
		plusOne.performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity()).getNextStartedActivityForResult();
		assertEquals(0, started.requestCode);
		assertTrue(started.intent.getDataString().endsWith("id=com.calnoria.monstergame"));
		activity().onActivityResult(0, android.app.Activity.RESULT_OK, null);
		plusOne.performClick();
		assertNotEquals(null, shadowOf(activity()).getNextStartedActivityForResult());
	}
}
