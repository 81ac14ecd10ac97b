package garteto.game;

import static com.calnoria.android.game.monstergame.activity.Start.listening;
import static com.calnoria.android.game.monstergame.activity.Start.tap;
import static com.calnoria.android.game.monstergame.activity.Start.until;
import static com.calnoria.android.game.monstergame.activity.Start.within;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.android.vending.billing.InAppBilling;
import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.game.monstergame.activity.ShopDialog;
import com.calnoria.android.game.monstergame.activity.Start;
import com.calnoria.monstergame.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import garteto.breeding.LevelNode;
import garteto.creatures.CreatureActor;
import garteto.database.GameDatabase;
import garteto.gamescreen.GameScreen;
import garteto.server.ServerApi;
import garteto.stage.GameStage;
import garteto.ui.GameAlertDialog;

/** Currency packs, offers, syncing with the server, helping a friend and switching worlds, played from the farm. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SocialJobsTest {


	private static void frames(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		until(() -> System.currentTimeMillis() > end);
	}




	/** Taps the farm's ground, which opens the main menu, then the menu's button with this id. */
	private static void tapMenuButton(int id) throws Exception {
		tap(hit -> hit.isDescendantOf(GameStage.instance.worldView) && !within(a -> a instanceof LevelNode || a instanceof CreatureActor).test(hit));
		tap(within(actor -> actor == GameStage.instance.hintManager.findButton(id)));
	}

	/** The player's record as the stand-in server keeps it. */
	public static JSONObject serverRecord() throws Exception {
		CompletableFuture<JSONObject> answer = new CompletableFuture<JSONObject>();
		ServerApi.requestGameState(GameState.getInstance().player.userId, "", false, new ServerApi.ResponseListener() {
			public void onSuccess(JSONObject response) {
				answer.complete(response);
			}

			public void onError(String response, Exception e) {
				answer.completeExceptionally(e);
			}
		});
		return answer.get(10, TimeUnit.SECONDS).getJSONObject("user_info");
	}

	private static int rows(Dialog dialog) {
		return ((LinearLayout) dialog.findViewById(R.id.list_container)).getChildCount();
	}

	/**
	 * The coin, feather and food bars open their pack lists. A pack's row starts its
	 * purchase; the billing stand-in answers unpaid, so the player is told that it failed and
	 * nothing is given.
	 */
	@Test
	public void currencyBarsListThePacksAndNothingIsBought() throws Exception {
		Start.runToFarm(120);
		int coins = GameState.getInstance().player.money;
		String[] listeners = {"ShopOpenListener", "InfoOpenListener", "DialogOpenListener"};
		int[] titles = {R.string.coins, R.string.feathers, R.string.food_};
		int[][][] packs = {GameState.getInstance().player.config.coinPackages, GameState.getInstance().player.config.featherPackages,
				GameState.getInstance().player.config.foodPackages};
		for (int i = 0; i < 3; i++) {
			tap(listening(listeners[i]));
			Dialog shop = ShadowDialog.getLatestDialog();
			assertTrue(listeners[i] + " " + shop, shop.isShowing());
			assertEquals(shop.getContext().getString(titles[i]), ((TextView) shop.findViewById(R.id.txt_title)).getText().toString());
			assertEquals(packs[i].length, rows(shop));
			assertEquals(packs[i][0][0] + " " + shop.getContext().getString(titles[i]),
					((TextView) ((LinearLayout) shop.findViewById(R.id.list_container)).getChildAt(0)).getText().toString());
			((LinearLayout) shop.findViewById(R.id.list_container)).getChildAt(0).performClick();
			assertFalse(shop.isShowing());
			until(() -> ShadowDialog.getLatestDialog() instanceof GameAlertDialog && ShadowDialog.getLatestDialog().isShowing());
			Dialog failed = ShadowDialog.getLatestDialog();
			assertEquals(failed.getContext().getString(R.string.buy_fuilure), ((TextView) failed.findViewById(R.id.txt_message)).getText().toString());
			failed.findViewById(R.id.btn_right).performClick();
			assertFalse(failed.isShowing());
		}
		assertEquals(coins, GameState.getInstance().player.money);
		assertEquals(coins, serverRecord().getInt("money"));
	}

	/** With billing set to paid by this test, a coin pack's row buys its SKU and credits its amount. */
	@Test
	public void aPaidCoinPackIsCredited() throws Exception {
		Start.runToFarm(120);
		int coins = GameState.getInstance().player.money;
		String[] bought = new String[1];
		InAppBilling.screen = new InAppBilling.Screen() {
			public int answer(String sku, Intent data) {
				bought[0] = sku;
				data.putExtra("RESPONSE_CODE", 0);
				return Activity.RESULT_OK;
			}
		};
		try {
			tap(listening("ShopOpenListener"));
			((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.list_container)).getChildAt(1).performClick();
			until(() -> GameState.getInstance().player.money != coins);
		} finally {
			InAppBilling.screen = InAppBilling.UNPAID;
		}
		assertEquals(GameState.getInstance().player.config.coinSkus[1], bought[0]);
		assertEquals(coins + GameState.getInstance().player.config.coinPackages[1][0], GameState.getInstance().player.money);
	}

	/** "Earn feathers" in the shop asks Tapjoy for offers; with none, no reward is polled and no feather comes. */
	@Test
	public void earnFeathersFindsNoOffersAndGivesNothing() throws Exception {
		Start.runToFarm(120);
		int feathers = GameState.getInstance().player.feather;
		until(() -> ShopManager.loaded);
		tapMenuButton(4);
		ShopDialog shop = MonsterGame.getInstance().activity.getDialogPanel();
		assertTrue(shop.isShowing());
		assertEquals(android.view.View.VISIBLE, shop.findViewById(R.id.btn_earn_feathers).getVisibility());
		shop.findViewById(R.id.btn_earn_feathers).performClick();
		// A finished race asks for the video placement, which has no content either.
		TapjoyManager.getInstance().showPlacement();
		frames(1000);
		assertTrue(TapjoyManager.getInstance().connected);
		assertEquals(null, TapjoyManager.getInstance().reward);
		assertEquals(feathers, GameState.getInstance().player.feather);
		assertEquals(feathers, serverRecord().getInt("feather"));
	}

	/** What was earned waits in the reward counters; Back on the farm syncs it to the server and clears them. */
	@Test
	public void backSyncsWhatWasEarnedToTheServer() throws Exception {
		Start.runToFarm(120);
		int coins = serverRecord().getInt("money");
		int pending = ResourceRewardManager.getInstance().coins + 25;
		ResourceRewardManager.getInstance().applyChange(12, 25, false);
		assertEquals(pending, ResourceRewardManager.getInstance().coins);
		MonsterGame.getInstance().activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		until(() -> ResourceRewardManager.getInstance().coins == 0);
		assertEquals(coins + pending, serverRecord().getInt("money"));
	}

	/** On a friend's farm a habitat asks for help; tapping its icon gives a reward and records the help, which starts its cooldown. */
	@Test
	public void helpingAFriendGivesARewardAndIsRecorded() throws Exception {
		Start.runToFarm(120);
		String home = GameStage.instance.theme.userId;
		tapMenuButton(5);
		until(() -> !home.equals(GameStage.instance.theme.userId) && !GameScreen.instance.loading);
		frames(1000);
		ResourceRewardManager rewards = ResourceRewardManager.getInstance();
		int earned = rewards.coins + rewards.feathers + rewards.exp;
		tap(listening("TextPopupListener"));
		assertTrue(rewards.coins + rewards.feathers + rewards.exp > earned);
		assertEquals(1, GameDatabase.getInstance().countFriendHelp(System.currentTimeMillis() / 1000L - 3600));
	}

	/** The main menu has a button for each other own world; it loads that world, and the next brings the first back. */
	@Test
	public void elementButtonSwitchesToTheOtherWorldAndBack() throws Exception {
		Start.runToFarm(120);
		String earth = GameState.getInstance().getCurrentCage().id;
		int buildings = GameStage.instance.getSceneObjects().size();
		tapMenuButton(6);
		until(() -> !earth.equals(GameState.getInstance().getCurrentCage().id) && !GameScreen.instance.loading);
		assertEquals("hades", GameState.getInstance().getCurrentCage().elementType);
		assertEquals(0, GameStage.instance.getSceneObjects().size());
		tapMenuButton(6);
		until(() -> earth.equals(GameState.getInstance().getCurrentCage().id) && !GameScreen.instance.loading);
		assertEquals(buildings, GameStage.instance.getSceneObjects().size());
	}
}
