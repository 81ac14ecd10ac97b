/*
 * Starts the game while the server refuses requests or fails one named request. It checks that the
 * no-network alert or ServerErrorDialog appears, that Retry then reaches the farm, and that Quit
 * finishes the activity.
 */
package com.calnoria.android.game.monstergame.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import garteto.breeding2.ServerErrorDialog;
import garteto.gamescreen.GameScreen;
import garteto.serverstub.GameServer;

/** A request that gets no answer: the player is told, and Retry finishes what waited for it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ServerFailureTest {

	/**
	 * Runs frames until the newest dialog is of the given type and showing, then returns it.
	 */
	private static Dialog shown(Class<? extends Dialog> type) throws Exception {
		Start.until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aStartWithoutTheServerShowsTheFailureAndRetryReachesTheFarm() throws Exception {
		GameServer.start();
		GameServer.refuse();
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored for the second launch.
		NetworkInfo connected = network.getActiveNetworkInfo();
		// A null active network is read as having no connection.
		shadowOf(network).setActiveNetworkInfo(null);
		// Recorded before launching and handed to pumpUntilFarm after Retry.
		GameScreen previous = GameScreen.instance;
		Start.launch();
		// No network: dialog 5, whose OK closes the game.
		Dialog noNetwork = shown(garteto.ui.GameAlertDialog.class);
		noNetwork.findViewById(R.id.btn_right).performClick();
		assertTrue(MonsterGame.getInstance().activity.isFinishing());

		// The network is back, the server still refuses: the server error dialog.
		shadowOf(network).setActiveNetworkInfo(connected);
		Start.launch();
		Dialog failure = shown(ServerErrorDialog.class);
		// Resumed before Retry so that the retried requests are answered.
		GameServer.resume();
		failure.findViewById(R.id.btn_retry).performClick();
		assertTrue(Start.pumpUntilFarm(previous, 120).startsWith("Screen: GameScreen"));
	}

	@Test
	public void aServerErrorShowsTheDialogRetryReachesTheFarmAndQuitEnds() throws Exception {
		GameServer.start();
		// Names one request to fail; the Retry after it then succeeds.
		GameServer.failOnce = "get_game_state";
		GameScreen previous = GameScreen.instance;
		Start.launch();
		shown(ServerErrorDialog.class).findViewById(R.id.btn_retry).performClick();
		assertTrue(Start.pumpUntilFarm(previous, 120).startsWith("Screen: GameScreen"));

		// A restart that fails: the old farm's timers are gone, two seconds of frames run on.
		GameServer.failOnce = "get_game_state";
		MonsterGame.getInstance().restart();
		Dialog failure = shown(ServerErrorDialog.class);
		// Frames keep running for two seconds while the failure dialog is up, before Quit is
		// pressed.
		long end = System.currentTimeMillis() + 2000;
		Start.until(() -> System.currentTimeMillis() > end);
		failure.findViewById(R.id.btn_quit).performClick();
		// Quit on the server error dialog finishes the activity.
		assertTrue(MonsterGame.getInstance().activity.isFinishing());
	}
}
