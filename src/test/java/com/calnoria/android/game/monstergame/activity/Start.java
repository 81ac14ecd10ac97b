package com.calnoria.android.game.monstergame.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.Gdx;
import java.util.function.Predicate;
import java.util.function.BooleanSupplier;
import java.util.ArrayList;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calnoria.android.game.monstergame.MonsterGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import garteto.breeding.LevelNode;
import garteto.breeding2.CreatureDialog2;
import garteto.breeding2.HatchDialog;
import garteto.breeding2.ItemHintScreen;
import garteto.breeding2.SpeedUpHintView;
import garteto.creatures.CreatureActor;
import garteto.game.GameState;
import garteto.game.ResourceRewardManager;
import garteto.gamescreen.GameScreen;
import garteto.serverstub.GameServer;
import garteto.stage.GameStage;
import garteto.util.GameSettings;
import renderer.GLSurfaceViewStandIn;

/**
 * The program's start: the game server stand-in, then MainActivity under Robolectric on an
 * 800x480 landscape screen, frame by frame until the farm is up; then it prints what a player
 * sees. Run it with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Start {

	@Test
	public void start() throws Exception {
		System.out.println(runToFarm(120));
	}

	/**
	 * Starts the server stand-in and MainActivity, then pumps until the farm is up.
	 */
	public static String runToFarm(int seconds) throws Exception {
		GameServer.start();
		GameScreen previous = GameScreen.instance;
		launch();
		return pumpUntilFarm(previous, seconds);
	}

	/** Builds and starts MainActivity as in a new process on this device. */
	public static void launch() {
		// As in a new process, no session, no unsynced balance and no panel that the back key
		// would close first is left from an earlier start in this JVM.
		GameState.clear();
		ReflectionHelpers.setStaticField(ResourceRewardManager.class, "instance", null);
		CreatureDialog2.instance = null;
		ItemHintScreen.instance = null;
		HatchDialog.instance = null;
		SpeedUpHintView.instance = null;
		// Nor the small-screen settings that a start on a 320-wide screen sets.
		GameSettings.debugMode = false;
		GameSettings.referrer = null;
		GameSettings.locale = null;
		// A phone always has an ANDROID_ID, which the code sends as the device id.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "8f14e45fceea167a");
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * Pumps frames and the main looper until a GameScreen other than previous has loaded the
	 * farm, or fails with what is on screen after the given seconds.
	 */
	public static String pumpUntilFarm(GameScreen previous, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (GameScreen.instance == null || GameScreen.instance == previous || GameScreen.instance.loading) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("The farm was not up after " + seconds + " s.\n" + describe());
			}
			GLSurfaceViewStandIn.drawFrame();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The farm's Google sign-in links the player; its answer ends in a toast. Waiting for it
		// keeps a late answer from reaching the next start in this JVM.
		while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
			GLSurfaceViewStandIn.drawFrame();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return describe();
	}

	/** Pumps frames and the main looper until the condition holds, for at most 2 minutes. */
	public static void pumpUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 120000L;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			GLSurfaceViewStandIn.drawFrame();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Pumps frames until the condition holds, or fails with what is on screen after 30 s. */
	public static void until(BooleanSupplier condition) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError(Start.describe());
			}
			GLSurfaceViewStandIn.drawFrame();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Draws the given number of frames, running the main looper after each. */
	public static void frames(int count) {
		for (int i = 0; i < count; i++) {
			GLSurfaceViewStandIn.drawFrame();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A touch down and up fired at the actor itself (a hint label may lie over it). */
	public static void tap(Actor button) {
		Vector2 point = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
		Actor target = button.hit(button.getWidth() / 2, button.getHeight() / 2, true);
		for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStage(GameStage.instance);
			event.setStageX(point.x);
			event.setStageY(point.y);
			target.fire(event);
		}
		frames(5);
	}

	/** A finger down and up in the middle of the points of the stage whose hit actor passes the test. */
	public static void tap(Predicate<Actor> test) throws Exception {
		ArrayList<Vector2> points = new ArrayList<Vector2>();
		for (int x = 5; x < 800; x += 10) {
			for (int y = 5; y < 480; y += 10) {
				Actor hit = GameStage.instance.hit(x, y, true);
				if (hit != null && test.test(hit)) {
					points.add(new Vector2(x, y));
				}
			}
		}
		if (points.isEmpty()) {
			throw new AssertionError("nothing to tap\n" + Start.describe());
		}
		Vector2 screen = GameStage.instance.stageToScreenCoordinates(points.get(points.size() / 2));
		Gdx.input.getInputProcessor().touchDown((int) screen.x, (int) screen.y, 0, 0);
		Gdx.input.getInputProcessor().touchUp((int) screen.x, (int) screen.y, 0, 0);
		long end = System.currentTimeMillis() + 300;
		until(() -> System.currentTimeMillis() > end);
	}

	/** The hit actor, or one it lies in, passes the test. */
	public static Predicate<Actor> within(Predicate<Actor> test) {
		return hit -> {
			for (Actor a = hit; a != null; a = a.getParent()) {
				if (test.test(a)) {
					return true;
				}
			}
			return false;
		};
	}

	/** The hit actor, or one it lies in, has a listener of the given class. */
	public static Predicate<Actor> listening(String listenerClass) {
		return within(actor -> {
			for (EventListener listener : actor.getListeners()) {
				if (listener.getClass().getSimpleName().equals(listenerClass)) {
					return true;
				}
			}
			return false;
		});
	}

	public static String describe() {
		StringBuilder out = new StringBuilder();
		MonsterGame game = MonsterGame.getInstance();
		out.append("Screen: ").append(game == null || game.getScreen() == null ? "none" : game.getScreen().getClass().getSimpleName()).append('\n');
		if (GameStage.instance != null) {
			out.append("HUD:");
			labels(GameStage.instance.getHud(), out);
			out.append("\nBuildings:");
			for (Object node : GameStage.instance.getSceneObjects()) {
				out.append(" [").append(((LevelNode) node).data.name).append(']');
			}
			out.append("\nCreatures:");
			for (Object creature : GameStage.instance.getItems()) {
				out.append(" [").append(((CreatureActor) creature).getRoute().displayName).append(']');
			}
			out.append('\n');
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("Dialog: ").append(dialog.getClass().getSimpleName());
			TextView message = dialog.findViewById(android.R.id.message);
			out.append(message == null ? "" : " \"" + message.getText() + "\"").append('\n');
		}
		if (ShadowToast.getLatestToast() != null) {
			out.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		return out.toString();
	}

	private static void labels(Group group, StringBuilder out) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Label && actor.isVisible()) {
				out.append(" [").append(((Label) actor).getText()).append(']');
			} else if (actor instanceof Group) {
				labels((Group) actor, out);
			}
		}
	}
}
