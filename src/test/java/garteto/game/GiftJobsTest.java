package garteto.game;

import static com.calnoria.android.game.monstergame.activity.Start.listening;
import static com.calnoria.android.game.monstergame.activity.Start.tap;
import static com.calnoria.android.game.monstergame.activity.Start.until;
import static com.calnoria.android.game.monstergame.activity.Start.within;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.widget.LinearLayout;


import com.calnoria.android.game.monstergame.activity.Start;
import com.calnoria.monstergame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import garteto.breeding.LevelNode;
import garteto.breeding2.CageDialog;
import garteto.creatures.CreatureActor;
import garteto.database.GameDatabase;
import garteto.gamescreen.GameScreen;
import garteto.stage.GameStage;

/** Gifts: putting one in a friend's gift basket. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GiftJobsTest {





	/** Job 55, a friend's farm: her gift basket's popup opens CageDialog; sending records the gift, and the next tap within the delay only tells the wait. */
	@Test
	public void aGiftGoesInAFriendsBasketOnceADelay() throws Exception {
		Start.runToFarm(120);
		String home = GameStage.instance.theme.userId;
		tap(hit -> hit.isDescendantOf(GameStage.instance.worldView) && !within(a -> a instanceof LevelNode || a instanceof CreatureActor).test(hit));
		tap(within(actor -> actor == GameStage.instance.hintManager.findButton(5)));
		until(() -> !home.equals(GameStage.instance.theme.userId) && !GameScreen.instance.loading);
		String friend = GameState.getInstance().userData.activeProfile.userId;
		assertNull(GameDatabase.getInstance().getSentGift(friend));
		tap(listening("GiftTouchListener"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertSame(CageDialog.class, dialog.getClass());
		((LinearLayout) dialog.findViewById(R.id.list_container)).getChildAt(0).performClick();
		assertEquals(false, dialog.isShowing());
		assertNotNull(GameDatabase.getInstance().getSentGift(friend));
		tap(listening("GiftTouchListener"));
		assertSame(dialog, ShadowDialog.getLatestDialog());
		String wait = ShadowToast.getTextOfLatestToast();
		assertEquals(dialog.getContext().getString(R.string.gift_delay_message, wait.contains("30m") ? "30m " : wait.replaceAll(".*(29m \\d+s ).*", "$1")), wait);
	}
}
