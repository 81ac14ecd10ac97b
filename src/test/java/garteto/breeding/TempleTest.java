package garteto.breeding;

import static com.calnoria.android.game.monstergame.activity.Start.tap;
import static com.calnoria.android.game.monstergame.activity.Start.until;
import static garteto.game.ObstacleTest.menuButton;
import static garteto.game.ObstacleTest.ok;
import static org.junit.Assert.assertEquals;

import com.calnoria.android.game.monstergame.activity.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import garteto.game.GameState;
import garteto.game.ShopManager;
import garteto.stage.GameStage;

/**
 * Job 41: at a built temple, the pray button pays, the god shows over it, and the prayer's
 * countdown ends (sped up here) in its reward.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TempleTest {

	@Test
	public void aBuiltTempleIsPrayedAt() throws Exception {
		Start.runToFarm(120);
		until(() -> ShopManager.loaded);
		PrayerPanel temple = null;
		for (Object node : GameStage.instance.getSceneObjects()) {
			temple = node instanceof PrayerPanel ? (PrayerPanel) node : temple;
		}
		PrayerPanel prayed = temple;
		// Pray pays, and the god shows over the temple.
		int coins = GameState.getInstance().player.money;
		menuButton(prayed, 18);
		until(() -> prayed.data.state == 2 && prayed.data.stateChangeTime > 0);
		assertEquals(coins - 200, GameState.getInstance().player.money);
		until(() -> prayed.getPrayer().getChildren().first().isVisible());

		// Its countdown, sped up, ends in the prayer's reward.
		long exp = GameState.getInstance().player.experience;
		menuButton(prayed, 17);
		ok();
		until(() -> prayed.data.stateChangeTime == 0 && prayed.hasExpIcon);
		tap(prayed.getContent());
		until(() -> prayed.data.stateChangeClaimed && GameState.getInstance().player.experience > exp);
	}
}
