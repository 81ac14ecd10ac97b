package garteto.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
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
import renderer.GLSurfaceViewStandIn;

/** Gifts: putting one in a friend's gift basket. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GiftJobsTest {

	private static void until(BooleanSupplier condition) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError(Start.describe());
			}
			GLSurfaceViewStandIn.drawFrame();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A finger down and up on a point of the stage whose hit actor passes the test. */
	private static void tap(Predicate<Actor> test) throws Exception {
		ArrayList<Vector2> points = new ArrayList<Vector2>();
		for (int x = 5; x < 800; x += 10) {
			for (int y = 5; y < 480; y += 10) {
				Actor hit = GameStage.instance.hit(x, y, true);
				if (hit != null && test.test(hit)) {
					points.add(new Vector2(x, y));
				}
			}
		}
		assertNotNull("nothing to tap\n" + Start.describe(), points.isEmpty() ? null : points);
		Vector2 screen = GameStage.instance.stageToScreenCoordinates(points.get(points.size() / 2));
		Gdx.input.getInputProcessor().touchDown((int) screen.x, (int) screen.y, 0, 0);
		Gdx.input.getInputProcessor().touchUp((int) screen.x, (int) screen.y, 0, 0);
		long end = System.currentTimeMillis() + 300;
		until(() -> System.currentTimeMillis() > end);
	}

	/** The hit actor, or one it lies in, passes the test. */
	private static Predicate<Actor> within(Predicate<Actor> test) {
		return hit -> {
			for (Actor a = hit; a != null; a = a.getParent()) {
				if (test.test(a)) {
					return true;
				}
			}
			return false;
		};
	}

	private static Predicate<Actor> listening(String listenerClass) {
		return within(actor -> {
			for (EventListener listener : actor.getListeners()) {
				if (listener.getClass().getSimpleName().equals(listenerClass)) {
					return true;
				}
			}
			return false;
		});
	}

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
