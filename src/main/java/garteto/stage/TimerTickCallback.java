/*
 * Timer callback that counts the player's startTime down by the trigger interval. Once startTime
 * drops below zero it refills bonusCount from the config's spareCount, then logs the value and
 * starts a server sync.
 */
package garteto.stage;

import com.socialin.android.Logger;

import garteto.util.TimedTrigger;
import garteto.data.PlayerData;
import garteto.game.GameState;

class TimerTickCallback implements TimedTrigger.Callback {
	final GameStage stage;

	TimerTickCallback(final GameStage stage) {
		this.stage = stage;
	}

	@Override
	public void onTrigger(final TimedTrigger timedTrigger) {
		final PlayerData playerData = GameState.getInstance().playerData;
		// The result is truncated to long, so a startTime of 10 with an interval of 2.5 becomes 7.
		playerData.startTime = (long) (playerData.startTime - timedTrigger.interval);
		// startTime is not reset here, so once it is negative every later tick refills bonusCount
		// again.
		if (GameState.getInstance().playerData.startTime < 0L) {
			GameState.getInstance().playerData.bonusCount = GameState.getInstance().playerData.config.spareCount;
		}
		Logger.log("jdoe", new Object[] { GameState.getInstance().playerData.startTime });
		// The sync timer also hands what was earned since the last sync to the server.
		this.stage.syncWithServer();
	}
}
