/*
 * Checks how the player's session is built from the stub game server's answers. The first test
 * sends the login and game-state requests itself, with an Answer listener that blocks until each
 * reply arrives, and compares the session's fields with the JSON the server sent. The second test
 * runs the game to the farm, starts a breeding in the nest and then finishes it. It pumps the main
 * loop until each answer has been applied.
 */
package garteto.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.game.monstergame.activity.MainActivity;
import com.calnoria.android.game.monstergame.activity.Start;
import garteto.breeding.BreedingScreen;
import garteto.creatures.AnimalCreature;
import garteto.data.Parrot;
import garteto.server.ServerApi;
import garteto.serverstub.GameServer;
import garteto.stage.GameStage;

/** The player's session as the game server's answers build it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameStateTest {

	/** Keeps the answer of one request. */
	static class Answer implements ServerApi.ResponseListener {
		/**
		 * A count of one means the first answer, success or error, releases await.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		JSONObject response;
		String error;

		@Override
		public void onSuccess(JSONObject response) {
			this.response = response;
			done.countDown();
		}

		@Override
		public void onError(String response, Exception e) {
			// Keeps both the server's text and the exception, so a failed test shows both.
			this.error = response + " " + e;
			done.countDown();
		}

		JSONObject await() throws InterruptedException {
			// await returns false once 20 seconds pass with no answer, which fails the test; an
			// onError answer then fails the null check instead.
			assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
			assertEquals(null, error);
			return response;
		}
	}

	/** Each test starts the program afresh, with no session from an earlier one. */
	@Before
	public void noSession() {
		// Clears the static singleton, so getInstance only reflects the answers of the current
		// test.
		GameState.instance = null;
	}

	@Test
	public void loginAndGameStateAnswersBuildThePlayersSession() throws Exception {
		// The stub server, the game object and the preferences are all set up before the first
		// request is sent.
		GameServer.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		new MonsterGame(activity);
		PreferencesManager.getInstance().init(activity);

		Answer login = new Answer();
		GameState.requestLogin(login);
		assertNotNull(login.await().getString("status"));

		Answer gameState = new Answer();
		GameState.requestGameState("-1", false, gameState);
		JSONObject sent = gameState.await();
		GameState state = GameState.getInstance();
		JSONObject info = sent.getJSONObject("user_info");
		assertEquals(info.getInt("money"), state.player.money);
		assertEquals(info.getInt("level"), state.player.level);
		assertEquals(info.getJSONArray("user_cages").length(), state.player.cages.size());
		assertEquals(sent.getJSONObject("current_cage").getString("user_cage_id"), state.getCurrentCage().id);
	}

	@Test
	public void breedAndStartBreedingApplyTheServersAnswers() throws Exception {
		Start.runToFarm(120);
		GameState state = GameState.getInstance();
		BreedingScreen found = null;
		AnimalCreature female = null;
		AnimalCreature male = null;
		for (Object node : GameStage.instance.getSceneObjects()) {
			if (node instanceof BreedingScreen) {
				found = (BreedingScreen) node;
			}
		}
		for (Object creature : GameStage.instance.getItems()) {
			Parrot parrot = ((AnimalCreature) creature).getRoute();
			if (parrot.gender == 0) {
				female = (AnimalCreature) creature;
			} else {
				male = (AnimalCreature) creature;
			}
		}
		// A final copy is needed because the anonymous Callable below reads it.
		final BreedingScreen nest = found;
		// The answer starts the nest's countdown with the breed time the server sent.
		state.breed(female, male, null, nest.data.userItemId);
		Start.pumpUntil(new Callable<Boolean>() {
			public Boolean call() {
				return nest.resetColor() != null;
			}
		});
		assertEquals(60, nest.resetColor().total);
		// Moving the pair's egg to the nursery adds the egg the server answers to the cage.
		final int creatures = state.getCurrentCage().creatures.size();
		nest.finishBreeding();
		Start.pumpUntil(new Callable<Boolean>() {
			public Boolean call() {
				return GameState.getInstance().getCurrentCage().creatures.size() == creatures + 1;
			}
		});
		assertEquals("Egg", state.getCurrentCage().creatures.get(creatures).displayName);
	}

}
