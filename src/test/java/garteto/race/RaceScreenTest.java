package garteto.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.ListView;

import java.util.Random;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.game.monstergame.activity.Start;
import com.calnoria.monstergame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import garteto.breeding.LevelNode;
import garteto.breeding2.RacingDialog;
import garteto.creatures.Monster;
import garteto.game.GameState;
import garteto.game.ObstacleTest;
import garteto.game.RaceManager;
import garteto.gamescreen.CageScreen;
import garteto.gamescreen.GameScreen;
import garteto.serverstub.GameServer;
import garteto.stage.GameStage;
import garteto.stage.RacingStage;
import garteto.ui.GameAlertDialog;
import renderer.GLSurfaceViewStandIn;

/**
 * A race from the farm's race track: the racer is picked and paid for in RacingDialog,
 * CageScreen runs the countdown and the race while the player taps to jump the barriers, and at
 * the finish the place is reported: a top-three place pays its reward in the result dialog, and then, as after any
 * other place, the farm comes back, with no dialog left over it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RaceScreenTest {

	@Test
	public void aRaceEndsWithThePlayersPlaceReported() throws Exception {
		Start.runToFarm(120);
		int price = GameState.getInstance().player.config.racingPrice;
		int coins = GameState.getInstance().player.money;
		select();
		assertEquals(coins - price, GameState.getInstance().player.money);
		int held = held();
		RaceScreen race = race(null);
		int place = race.resultBundle.getInt("racing_point");
		assertTrue("place " + place, place >= 1 && place <= RaceManager.racerCount + 1);
		if (place <= 3) {
			String reward = race.resultBundle.getString("reward_type");
			assertTrue(reward, reward != null && race.resultBundle.getInt(reward) > 0);
			// The reward is paid (the farm may earn more meanwhile).
			assertTrue(reward, held() >= held + race.resultBundle.getInt(reward));
			// The result dialog (25) names the place and the reward; its OK goes back to the farm.
			for (int frame = 0; frame < 300 && !(ShadowDialog.getLatestDialog() instanceof GameAlertDialog); frame++) {
				frame();
			}
			Dialog result = ShadowDialog.getLatestDialog();
			String message = ((TextView) result.findViewById(R.id.txt_message)).getText().toString();
			assertTrue(message, result.isShowing() && message.contains(String.valueOf(race.resultBundle.getInt(reward))));
			result.findViewById(R.id.btn_left).performClick();
		}
		for (int frame = 0; frame < 300 && !(MonsterGame.getInstance().getScreen() instanceof GameScreen); frame++) {
			frame();
		}
		assertTrue(MonsterGame.getInstance().getScreen() instanceof GameScreen);
		// Back on the farm no "Loading..." dialog is left over it, and a tap opens a building's menu.
		Start.frames(60);
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown.getClass().getSimpleName() + " left showing", shown.isShowing());
		}
		Start.tap(Start.within(actor -> actor instanceof LevelNode && ((LevelNode) actor).data.type.equals("nursery")));
		assertEquals("nursery", GameStage.instance.hintManager.getFocusTarget().data.type);
	}

	/**
	 * The game state reloaded as the race is set up keeps the price that waits for the
	 * next sync, on the HUD too; the back key's sync charges it once.
	 */
	@Test
	public void theRacePriceOutlastsTheReload() throws Exception {
		Start.runToFarm(120);
		GameState farm = GameState.getInstance();
		int coins = farm.player.money - farm.player.config.racingPrice;
		select();
		Start.until(() -> GameState.getInstance() != farm && GameState.getInstance().player.money == coins);
		assertTrue(Start.describe(), Start.describe().contains("HUD: [" + coins + "]"));
		MonsterGame.getInstance().activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Start.until(() -> ObstacleTest.balances(farm.player.userId).equals(ObstacleTest.balances(null)));
	}

	/**
	 * A race won with a food prize adds its amount to food and leaves feathers alone,
	 * and the back key's sync sends the same balance.
	 */
	@Test
	public void aFoodPrizePaysFood() throws Exception {
		Start.runToFarm(120);
		String user = GameState.getInstance().player.userId;
		select();
		Random draws = MathUtils.random;
		int[] atFinish = new int[2];
		RaceScreen race;
		try {
			race = race(() -> {
				atFinish[0] = GameState.getInstance().player.feather;
				atFinish[1] = GameState.getInstance().player.food;
				// From the finish on, a draw of one in three takes the third: the prize is food.
				MathUtils.random = new RandomXS128() {
					@Override
					public int nextInt(int bound) {
						return bound == 3 ? 2 : super.nextInt(bound);
					}
				};
			});
		} finally {
			MathUtils.random = draws;
		}
		assertEquals("food_reward", race.resultBundle.getString("reward_type"));
		assertEquals(atFinish[0], GameState.getInstance().player.feather);
		assertEquals(atFinish[1] + race.resultBundle.getInt("food_reward"), GameState.getInstance().player.food);
		MonsterGame.getInstance().activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Start.until(() -> ObstacleTest.balances(user).equals(ObstacleTest.balances(null)));
		assertEquals(GameState.getInstance().player.food, GameServer.gameState(user).getJSONObject("user_info").getInt("food"));
	}

	/** The race track on the farm, its race button (32), then the player picks a racer. */
	private static void select() throws Exception {
		Start.tap(Start.within(actor -> actor instanceof LevelNode && ((LevelNode) actor).data.type.equals("racing")));
		Start.tap(GameStage.instance.hintManager.findButton(10)); // button 32 is added under id 10
		Start.until(() -> ShadowDialog.getLatestDialog() instanceof RacingDialog);
		RacingDialog dialog = (RacingDialog) ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.creaturesListView);
		list.getAdapter().getView(0, null, list).performClick();
		dialog.findViewById(R.id.select_creature).performClick();
	}

	/**
	 * Once the race starts, the player taps while the marker is green, 50 to 110 px before the
	 * next barrier, until the place is reported; atFinish, if given, runs once the racer is past
	 * the finish.
	 */
	private static RaceScreen race(Runnable atFinish) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && !RaceManager.getInstance().isRaceStarted();) {
			frame();
		}
		assertTrue("the race did not start", MonsterGame.getInstance().getScreen() instanceof CageScreen && RaceManager.getInstance().isRaceStarted());
		RaceScreen race = RacingStage.instance.getPanel();
		Monster racer = RaceManager.getInstance().getRacer();
		int lane = race.getMonsters().indexOf(racer);
		for (long end = System.currentTimeMillis() + 180000; System.currentTimeMillis() < end && !race.resultBundle.containsKey("racing_point");) {
			if (atFinish != null && race.isFinished()) {
				atFinish.run();
				atFinish = null;
			}
			if (racer.getStepIndex() < 15 && !racer.isAttacking()) {
				float ahead = race.getBarrierLanes().get(lane).get(racer.getStepIndex()).getX() - racer.getX();
				if (ahead >= 50 && ahead <= 110) {
					RacingStage.instance.touchDown(400, 240, 0, 0);
				}
			}
			frame();
		}
		assertTrue("the race did not end", race.resultBundle.containsKey("racing_point"));
		return race;
	}

	/** Coins, feathers and food together. */
	private static int held() {
		return GameState.getInstance().player.money + GameState.getInstance().player.feather + GameState.getInstance().player.food;
	}

	private static void frame() throws InterruptedException {
		GLSurfaceViewStandIn.drawFrame();
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(5);
	}
}
