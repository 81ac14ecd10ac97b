package garteto.breeding;

import static com.calnoria.android.game.monstergame.activity.Start.frames;
import static com.calnoria.android.game.monstergame.activity.Start.tap;
import static com.calnoria.android.game.monstergame.activity.Start.until;
import static garteto.game.ObstacleTest.menuButton;
import static garteto.game.ObstacleTest.ok;

import com.calnoria.android.game.monstergame.activity.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import garteto.game.GameState;
import garteto.game.ShopManager;
import garteto.stage.GameStage;

/**
 * At a built temple, the pray button pays, the god shows over it, and the prayer's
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
		// Pray pays.
		int coins = GameState.getInstance().player.money;
		menuButton(prayed, 18);
		until(() -> prayed.data.stateChangeTime > 0 && GameState.getInstance().player.money == coins - 200);

		// Its countdown, sped up, ends in the prayer's reward, and the god shows over the temple.
		long exp = GameState.getInstance().player.experience;
		menuButton(prayed, 17);
		ok();
		until(() -> prayed.data.stateChangeTime == 0 && prayed.hasExpIcon);
		frames(60);
		tap(prayed.getContent());
		until(() -> prayed.data.stateChangeClaimed && GameState.getInstance().player.experience > exp && prayed.data.state == 2);
		until(() -> prayed.getPrayer().getChildren().first().isVisible());
	}
}
