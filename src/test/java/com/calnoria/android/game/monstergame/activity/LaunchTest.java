package com.calnoria.android.game.monstergame.activity;

import static org.junit.Assert.assertTrue;

import com.calnoria.android.game.monstergame.MonsterGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import garteto.gamescreen.GameScreen;
import garteto.gamescreen.LoadingScreen;
import renderer.GLSurfaceViewStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LaunchTest {

	@Test
	public void startReachesTheFarmWithTheServersPlayer() throws Exception {
		String seen = Start.runToFarm(120);
		assertTrue(seen, seen.startsWith("Screen: GameScreen"));
		// The server stand-in starts a new player with 500 coins, 10 feathers and 50 food.
		assertTrue(seen, seen.contains("[500]") && seen.contains("[10]") && seen.contains("[50]"));
	}

	@Test
	public void restartGoesBackThroughLoadingScreenToTheFarm() throws Exception {
		Start.runToFarm(120);
		GameScreen farm = GameScreen.instance;
		MonsterGame.getInstance().restart();
		GLSurfaceViewStandIn.drawFrame();
		assertTrue(MonsterGame.getInstance().getScreen() instanceof LoadingScreen);
		assertTrue(Start.pumpUntilFarm(farm, 120).startsWith("Screen: GameScreen"));
	}
}
