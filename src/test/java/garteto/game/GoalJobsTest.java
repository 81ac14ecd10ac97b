package garteto.game;

import static com.calnoria.android.game.monstergame.activity.Start.frames;
import static com.calnoria.android.game.monstergame.activity.Start.tap;
import static com.calnoria.android.game.monstergame.activity.Start.until;
import static com.calnoria.android.game.monstergame.activity.Start.within;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.game.monstergame.activity.MainActivity;
import com.calnoria.android.game.monstergame.activity.Start;
import com.calnoria.monstergame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import garteto.breeding.HelpIconActor;
import garteto.breeding2.CreatureDialog2;
import garteto.breeding2.MissionsDialog;
import garteto.creatures.CreatureActor;
import garteto.data.Parrot;
import garteto.gamescreen.GameScreen;
import garteto.serverstub.GameServer;
import garteto.stage.GameStage;

/** Goals: the goal list from the server, a goal reached, its popup and its claim. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GoalJobsTest {

	/**
	 * The goals button lists the server's goals with their pictures; feeding a creature up a level
	 * shows the feed goal's popup. The next start keeps the stored list, where the goal's claim pays
	 * its reward; the start after reports the claim to the server.
	 */
	@Test
	public void goalListLoadsOnceAndAFeedGoalIsClaimed() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "goals-phone");
		Start.runToFarm(120);
		GameStage.instance.hintManager.close();
		frames(30);
		tap(GameStage.instance.hintManager.findButton(30));
		MissionsDialog missions = (MissionsDialog) ShadowDialog.getLatestDialog();
		ListView list = missions.findViewById(R.id.list_view_missions);
		assertEquals(3, list.getAdapter().getCount());
		list.getAdapter().getView(1, null, list).findViewById(R.id.bg_layout).performClick();
		assertEquals("Feed a creature up a level.", ((TextView) missions.findViewById(R.id.txt_description)).getText().toString());
		assertNotNull(((ImageView) missions.findViewById(R.id.img_requirment)).getDrawable());
		missions.dismiss();

		HelpIconActor habitat = null;
		for (Object node : GameStage.instance.getSceneObjects()) {
			habitat = node instanceof HelpIconActor ? (HelpIconActor) node : habitat;
		}
		Parrot fed = ((CreatureActor) habitat.getHelpers().get(0)).getData();
		int level = fed.level;
		HelpIconActor tapped = habitat;
		tap(within(a -> a == tapped).and(within(a -> a instanceof CreatureActor).negate()));
		tap(GameStage.instance.hintManager.findButton(11));
		until(() -> CreatureDialog2.instance != null && CreatureDialog2.instance.isOpened());
		for (int taps = 0; taps < 20 && fed.level == level; taps++) {
			tap(CreatureDialog2.instance.getFeedButton());
		}
		until(() -> ShadowDialog.getLatestDialog() instanceof Analytics.GoalDialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().cancel();
		MonsterGame.getInstance().activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		until(() -> !CreatureDialog2.instance.isOpened());

		// The next start keeps the stored list, with the goal reached; the goals dialog claims it.
		String player = GameState.getInstance().getUserId();
		restart();
		assertEquals(player, GameState.getInstance().getUserId());
		tap(GameStage.instance.hintManager.findButton(30));
		missions = (MissionsDialog) ShadowDialog.getLatestDialog();
		list = missions.findViewById(R.id.list_view_missions);
		int coins = GameState.getInstance().player.money;
		list.getAdapter().getView(1, null, list).findViewById(R.id.btn_claim).performClick();
		frames(5);
		assertEquals(coins + 30, GameState.getInstance().player.money);
		assertEquals(2, list.getAdapter().getCount());

		// The start after reports the claim.
		restart();
		Start.pumpUntil(() -> GameServer.gameState(player).getJSONObject("user_info").getString("completed_goals").equals("2"));
	}

	/** The app started again, as after its process ended, with the server keeping its players. */
	static void restart() throws Exception {
		GameScreen farm = GameScreen.instance;
		GameState.clear();
		Robolectric.buildActivity(MainActivity.class).setup();
		Start.pumpUntilFarm(farm, 120);
		GameStage.instance.hintManager.close();
		frames(30);
	}
}
