/*
 * Drives full game starts through Start. It checks that the farm is reached with the server's
 * new-player resources, that a restart keeps the same userId, and that clearing stored preferences
 * leads to a restore prompt.
 */
package com.calnoria.android.game.monstergame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import garteto.breeding2.Dialog2;
import garteto.game.GameState;

import garteto.gamescreen.GameScreen;
import garteto.gamescreen.LoadingScreen;
import renderer.GLSurfaceViewStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LaunchTest {

	@Test
	public void startReachesTheFarmWithTheServersPlayer() throws Exception {
		// runToFarm returns a text of what was seen, beginning with the current screen, which also
		// serves as the assertion message.
		String seen = Start.runToFarm(120);
		assertTrue(seen, seen.startsWith("Screen: GameScreen"));
		// The server stand-in starts a new player with 500 coins, 10 feathers and 50 food.
		assertTrue(seen, seen.contains("[500]") && seen.contains("[10]") && seen.contains("[50]"));
	}

	@Test
	public void restartComesBackAsTheSamePlayerAndClearedDataOffersRestore() throws Exception {
		Start.runToFarm(120);
		String player = GameState.getInstance().player.userId;
		GameScreen farm = GameScreen.instance;
		MonsterGame.getInstance().restart();
		// One frame lets the restart replace the farm with the loading screen.
		GLSurfaceViewStandIn.drawFrame();
		assertTrue(MonsterGame.getInstance().getScreen() instanceof LoadingScreen);
		// Waits, given the farm seen before the restart, until the game is back on a farm.
		String seen = Start.pumpUntilFarm(farm, 120);
		assertTrue(seen, seen.startsWith("Screen: GameScreen") && seen.contains("[500]"));
		assertEquals(player, GameState.getInstance().player.userId);
		// "Clear data": the stored preferences go, the device stays.
		RuntimeEnvironment.getApplication().getSharedPreferences("activity.MainActivity", 0).edit().clear().commit();
		Start.launch();
		// After the clear, the start shows a Dialog2 whose right button reads Restore Game.
		Start.until(() -> ShadowDialog.getLatestDialog() instanceof Dialog2 && ShadowDialog.getLatestDialog().isShowing());
		Button restore = ShadowDialog.getLatestDialog().findViewById(R.id.btn_right);
		assertEquals("Restore Game", restore.getText().toString());
		restore.performClick();
		Start.pumpUntilFarm(GameScreen.instance, 120);
		// Restoring brings back the userId recorded before the restart.
		assertEquals(player, GameState.getInstance().player.userId);
	}
}
