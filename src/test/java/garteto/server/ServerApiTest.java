/*
 * Sends ServerApi's static requests to a GameServer started before each test, under a new device
 * id each time. Answer turns each listener callback into a future that waits up to 10 s. onSuccess
 * supplies the JSON, and onError's exception comes out of await as the cause of an
 * ExecutionException. The tests cover login and game state, cage fetches, a buy followed by a
 * sync, a buy refused for lack of coins, and an error report reaching the server's crash reports.
 */
package garteto.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import garteto.data.Cage;
import garteto.game.PreferencesManager;
import garteto.serverstub.GameServer;

/** The requests reach the game server stand-in through the proxy setting and come back to their listeners. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

	/** Completes with the answer, or with the error text in "error" when onError was called. */
	static class Answer extends CompletableFuture<JSONObject> implements ServerApi.ResponseListener {
		@Override
		public void onSuccess(JSONObject response) {
			complete(response);
		}

		@Override
		public void onError(String response, Exception e) {
			// Fails the future with e, so await throws an ExecutionException whose cause is e. The
			// response string is not passed on.
			completeExceptionally(e);
		}

		/**
		 * If the listener is never called, this ends in a TimeoutException after 10 seconds.
		 */
		JSONObject await() throws Exception {
			return get(10, TimeUnit.SECONDS);
		}
	}

	private String device;

	private GameServer server;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
		// nanoTime makes the device id differ between tests, so newPlayer's request for user "-1"
		// does not meet a device that an earlier test used.
		device = "device-" + System.nanoTime();
	}

	private JSONObject newPlayer() throws Exception {
		Answer state = new Answer();
		ServerApi.requestGameState("-1", device, false, state);
		return state.await();
	}

	@Test
	public void loginGameStateAndCageAnswerTheListeners() throws Exception {
		Answer login = new Answer();
		ServerApi.login(device, login);
		assertEquals("0", login.await().getString("status"));

		JSONObject state = newPlayer();
		// The game-state request leaves ServerApi.sessionId equal to the returned user_id.
		assertEquals(state.getString("user_id"), ServerApi.sessionId);
		Cage cage = new Cage(state.getJSONObject("current_cage"), 0);
		assertEquals(7, cage.items.size());

		Answer again = new Answer();
		ServerApi.login(device, again);
		// A second login from the same device answers with the user_id that the game state gave.
		assertEquals(state.getString("user_id"), again.await().getString("user_id"));

		Answer resources = new Answer();
		// This four-argument fetchCage takes "low" and the cage's name, and it answers with a
		// birds array of five entries.
		ServerApi.fetchCage("low", cage.name, null, resources);
		assertEquals(5, resources.await().getJSONArray("birds").length());

		Answer fetched = new Answer();
		ServerApi.fetchCage(state.getString("user_id"), cage.id, fetched);
		// update fills cage.creatures from the answer of the three-argument fetch by user id and
		// cage id.
		cage.update(fetched.await());
		assertEquals(2, cage.creatures.size());
	}

	@Test
	public void buyThenSyncShowsTheCoinsInTheNextGameState() throws Exception {
		JSONObject state = newPlayer();
		String userId = state.getString("user_id");
		int coins = state.getJSONObject("user_info").getInt("money");
		Cage cage = new Cage(state.getJSONObject("current_cage"), 0);

		Answer buy = new Answer();
		ServerApi.buyCreature(userId, "1", cage.items.get(0).userItemId, "Pip", 1, 2, new JSONArray(), "", null, buy);
		assertNotNull(buy.await().getJSONObject("parrot"));
		Answer sync = new Answer();
		// The client charges the price (100) through its sync.
		ServerApi.sync("", 30 - 100, 0, 0, 0, null, sync);
		sync.await();

		Answer next = new Answer();
		ServerApi.requestGameState(userId, device, false, next);
		// The expected balance is coins plus the sync's delta of -70, so the buy by itself leaves
		// the stored money unchanged. For example, with 500 coins the next state shows 430.
		assertEquals(coins - 100 + 30, next.await().getJSONObject("user_info").getInt("money"));
	}

	@Test
	public void anImpossibleBuyTakesTheErrorPath() throws Exception {
		JSONObject state = newPlayer();
		String userId = state.getString("user_id");
		Cage cage = new Cage(state.getJSONObject("current_cage"), 0);
		Answer sync = new Answer();
		// The delta is the whole balance negated, which brings the server's money to zero before
		// the buy.
		ServerApi.sync("", -state.getJSONObject("user_info").getInt("money"), 0, 0, 0, null, sync);
		sync.await();

		Answer buy = new Answer();
		ServerApi.buyCreature(userId, "1", cage.items.get(0).userItemId, "Pip", 1, 2, new JSONArray(), "", null, buy);
		try {
			buy.await();
			throw new AssertionError("the buy was accepted");
		} catch (java.util.concurrent.ExecutionException e) {
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("not enough coins"));
		}
	}

	@Test
	public void anErrorReportReachesTheCrashAddress() throws Exception {
		PreferencesManager.getInstance().init(RuntimeEnvironment.getApplication());
		// The report count is taken first, so the new report is the one at index before even when
		// earlier tests left reports behind.
		int before = server.crashReports.size();
		ErrorReporter.report("trace of a handled exception", RuntimeEnvironment.getApplication());
		// Delivery happens off this thread, so the test polls up to 500 times 10 ms, which is 5 s.
		for (int i = 0; i < 500 && server.crashReports.size() == before; i++) {
			Thread.sleep(10);
		}
		assertEquals("trace of a handled exception", server.crashReports.get(before).get("APPLICATION_STACKTRACE"));
	}
}
