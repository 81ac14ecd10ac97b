/*
 * Starts the game at the farm and taps its menu buttons through the stage, one at a time, checking
 * what each one opens: the shop panel, a MissionsDialog, another user's farm, and then the
 * player's own farm again. A farm change is detected when the theme's user id moves away from the
 * id saved at the start and later returns to it.
 */
package garteto.menu;

import static com.calnoria.android.game.monstergame.activity.Start.frames;
import static com.calnoria.android.game.monstergame.activity.Start.tap;
import static org.junit.Assert.assertTrue;


import java.util.function.BooleanSupplier;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.game.monstergame.activity.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import garteto.breeding2.MissionsDialog;
import garteto.gamescreen.GameScreen;
import garteto.stage.GameStage;

/** The farm's menu buttons, tapped through the stage: shop, a friend's farm, goals, and home again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuButtonsTest {



	/**
	 * Pumps one frame and sleeps 10 ms per pass. It exits only when the condition holds and the
	 * game screen has finished loading. After 60 seconds it fails with the game snapshot from
	 * Start.describe().
	 */
	private static void until(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean() || GameScreen.instance.loading) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError(Start.describe());
			}
			frames(1);
			Thread.sleep(10);
		}
	}

	@Test
	public void shopFriendsGoalsAndHome() throws Exception {
		Start.runToFarm(120);
		ActionMenu menu = GameStage.instance.hintManager;
		// The player's own user id, saved before leaving, is what both until calls compare against
		// to tell a visited farm from home.
		String home = GameStage.instance.theme.userId;
		menu.close();
		frames(30);

		tap(menu.findButton(4));
		assertTrue(MonsterGame.getInstance().activity.getDialogPanel().isShowing());
		MonsterGame.getInstance().activity.getDialogPanel().dismiss();

		tap(menu.findButton(30));
		// The test takes the latest dialog Robolectric has shown and checks both that it is a
		// MissionsDialog and that it is still showing.
		assertTrue(ShadowDialog.getLatestDialog() instanceof MissionsDialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		tap(menu.findButton(5));
		until(() -> !home.equals(GameStage.instance.theme.userId));

		// The test reads the menu again from GameStage.instance because the stage may have been
		// rebuilt for the visited farm.
		menu = GameStage.instance.hintManager;
		menu.close();
		frames(30);
		tap(menu.findButton(6));
		until(() -> home.equals(GameStage.instance.theme.userId));
	}
}
