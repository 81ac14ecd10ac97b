/*
 * Plays one gift round trip between two players in Robolectric, telling them apart only by the
 * device id written to Settings.Secure.ANDROID_ID before each start. Each switch of device is
 * followed by GoalJobsTest.restart, so the next farm belongs to that device's player. nextFriend
 * moves from farm to farm through the ground menu, sendGift fills the shown friend's basket and
 * checks that a second try is refused, and basket() finds the gift panel that the count checks
 * read. B's id and user are read before switching to A, so B's own start can be restored later.
 */
package garteto.game;

import static com.calnoria.android.game.monstergame.activity.Start.frames;
import static com.calnoria.android.game.monstergame.activity.Start.listening;
import static com.calnoria.android.game.monstergame.activity.Start.tap;
import static com.calnoria.android.game.monstergame.activity.Start.until;
import static com.calnoria.android.game.monstergame.activity.Start.within;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.game.monstergame.activity.Start;
import com.calnoria.monstergame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import garteto.breeding.GiftPanel;
import garteto.breeding.LevelNode;
import garteto.breeding2.CageDialog;
import garteto.breeding2.GiftReward;
import garteto.creatures.CreatureActor;
import garteto.data.GameConfig;
import garteto.data.PlayerData;
import garteto.gamescreen.GameScreen;
import garteto.serverstub.GameServer;
import garteto.stage.GameStage;

/** Gifts: put in a friend's gift basket, opened by the friend on the own farm. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GiftJobsTest {

	/**
	 * Player A, on another phone, puts a gift in Mia's basket, where the delay refuses a
	 * second one, then in B's, where the daily limit of two does. B's next start shows A's gift in
	 * B's basket; opening it adds its amount, which the reward dialog names; once the sync tells the
	 * server, the start after shows the basket empty.
	 */
	@Test
	public void aGiftSentInAFriendsBasketIsOpenedOnTheFriendsFarm() throws Exception {
		// The same resolver serves every id switch; writing ANDROID_ID before a start decides
		// which player that start loads.
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "phone-b");
		Start.runToFarm(120);
		// Read back from the store, so that restoring B's device later writes exactly the value B
		// started with.
		String phoneB = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
		String b = GameState.getInstance().getUserId();
		// B's basket starts empty, so the count of one checked later can only be A's gift.
		assertEquals(0, basket().getGiftCount());

		Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "phone-a");
		GoalJobsTest.restart();
		nextFriend();
		sendGift();
		// The toast names the time left, which may already have passed the full delay; the
		// expected text takes either "30m " or the "29m Ns " piece copied from the toast itself,
		// e.g. "29m 58s ".
		String wait = ShadowToast.getTextOfLatestToast();
		assertEquals(MonsterGame.getInstance().activity.getString(R.string.gift_delay_message,
				wait.contains("30m") ? "30m " : wait.replaceAll(".*(29m \\d+s ).*", "$1")), wait);
		nextFriend();
		// The second friend has to be B, or the basket checked on B's farm would stay empty.
		assertEquals(b, GameState.getInstance().userData.activeProfile.userId);
		sendGift();
		// A daily limit of 2 is reached here because one gift went to the first friend and one to
		// B.
		assertEquals(MonsterGame.getInstance().activity.getString(R.string.daily_gifts_limit_reached_message, 2), ShadowToast.getTextOfLatestToast());

		Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, phoneB);
		GoalJobsTest.restart();
		assertEquals(b, GameState.getInstance().getUserId());
		assertEquals(1, basket().getGiftCount());
		// On the player's own farm the same basket listener opens the reward list rather than
		// CageDialog.
		tap(listening("GiftTouchListener"));
		GiftReward gifts = (GiftReward) ShadowDialog.getLatestDialog();
		PlayerData player = GameState.getInstance().player;
		// The three currencies are summed so that one check works whichever kind of gift is
		// opened.
		int total = player.money + player.feather + player.food;
		((LinearLayout) gifts.findViewById(R.id.list_container)).getChildAt(0).performClick();
		GameConfig config = player.config;
		String type = gifts.reward.type;
		// The amount comes from the config by reward type; "coin" reads giftCoin, "feather"
		// giftFeather, and any other type giftFood.
		int paid = type.equals("coin") ? config.giftCoin : type.equals("feather") ? config.giftFeather : config.giftFood;
		assertEquals(total + paid, player.money + player.feather + player.food);
		// The wording uses " diamonds" for feather gifts.
		assertEquals(MonsterGame.getInstance().activity.getString(R.string.gift_hatch_desc, paid + (type.equals("coin") ? " coins" : type.equals("feather") ? " diamonds" : " food")),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message)).getText().toString());
		// The reward message is the newest dialog and is closed before the gift list under it.
		ShadowDialog.getLatestDialog().dismiss();
		gifts.dismiss();
		// Back triggers the sync; the wait ends only once the server's user_gifts object has no
		// entries.
		MonsterGame.getInstance().activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Start.pumpUntil(() -> GameServer.gameState(b).getJSONObject("user_info").getJSONObject("user_gifts").length() == 0);

		GoalJobsTest.restart();
		assertEquals(0, basket().getGiftCount());
	}

	private static GiftPanel basket() {
		for (Object node : GameStage.instance.getSceneObjects()) {
			if (node instanceof GiftPanel) {
				return (GiftPanel) node;
			}
		}
		// Start.describe() puts the current screen into the failure message when no GiftPanel is
		// on the stage.
		throw new AssertionError(Start.describe());
	}

	/** The ground's menu, then its Friends button: the next friend's farm. */
	private static void nextFriend() throws Exception {
		// The shown farm's owner is kept so the wait below can tell when another farm has loaded.
		String shown = GameStage.instance.theme.userId;
		// The tap must land on the bare ground of the world view, away from any LevelNode or
		// creature, to open the menu rather than an item's.
		tap(hit -> hit.isDescendantOf(GameStage.instance.worldView) && !within(a -> a instanceof LevelNode || a instanceof CreatureActor).test(hit));
		tap(within(actor -> actor == GameStage.instance.hintManager.findButton(5)));
		// Both conditions are needed: the owner id can change before the new farm has finished
		// loading.
		until(() -> !shown.equals(GameStage.instance.theme.userId) && !GameScreen.instance.loading);
	}

	/** The friend's basket opens CageDialog, whose OK sends a gift; the next tap is refused. */
	private static void sendGift() throws Exception {
		tap(listening("GiftTouchListener"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// assertSame on the class rejects any other dialog type, including subclasses.
		assertSame(CageDialog.class, dialog.getClass());
		((LinearLayout) dialog.findViewById(R.id.list_container)).getChildAt(0).performClick();
		assertFalse(dialog.isShowing());
		// A few frames let the sent gift take effect before the basket is tapped again.
		frames(5);
		tap(listening("GiftTouchListener"));
		// The refused tap opens no new dialog, so the latest one is still the closed CageDialog
		// and the refusal shows only as a toast.
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}
}
