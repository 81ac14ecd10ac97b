package garteto.stage;

import static com.calnoria.android.game.monstergame.activity.Start.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.function.Predicate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.game.monstergame.activity.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import garteto.breeding.BreedingScreen;
import garteto.breeding.HelpIconActor;
import garteto.breeding.LevelNode;
import garteto.breeding2.CreatureDialog2;
import garteto.breeding2.ItemHintScreen;
import garteto.creatures.CreatureActor;
import garteto.gamescreen.GameScreen;
import garteto.menu.ActionMenu;

/** The farm's HUD and context menus, tapped on screen through Gdx.input as a player would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class FarmHudTest {


	/** Finger down and up at a stage point, turned into screen pixels, through Gdx.input's processor. */
	private static void tapAt(Vector2 point) throws Exception {
		Vector2 screen = GameStage.instance.stageToScreenCoordinates(point.cpy());
		Gdx.input.getInputProcessor().touchDown((int) screen.x, (int) screen.y, 0, 0);
		Gdx.input.getInputProcessor().touchUp((int) screen.x, (int) screen.y, 0, 0);
		long end = System.currentTimeMillis() + 500;
		until(() -> System.currentTimeMillis() > end);
	}

	/** The first point of the visible stage, on a 20 px grid, whose touch lands on an actor that passes the test. */
	private static Vector2 pointOn(Predicate<Actor> test) {
		for (int x = 10; x < 800; x += 20) {
			for (int y = 10; y < 480; y += 20) {
				Actor hit = GameStage.instance.hit(x, y, true);
				if (hit != null && test.test(hit)) {
					return new Vector2(x, y);
				}
			}
		}
		throw new AssertionError("nothing to tap");
	}

	private static <T> T ancestor(Actor actor, Class<T> type) {
		for (Actor a = actor; a != null; a = a.getParent()) {
			if (type.isInstance(a)) {
				return type.cast(a);
			}
		}
		return null;
	}

	/** Taps the first building on screen and returns it. */
	private static LevelNode tapBuilding() throws Exception {
		Vector2 point = pointOn(hit -> ancestor(hit, LevelNode.class) != null && ancestor(hit, CreatureActor.class) == null);
		LevelNode building = ancestor(GameStage.instance.hit(point.x, point.y, true), LevelNode.class);
		tapAt(point);
		return building;
	}

	/** Labels under the group that a scroll pane holds, with that text. */
	private static int scrolledLabels(Group group, String text) {
		int count = 0;
		for (Actor child : group.getChildren()) {
			if (child instanceof Label && child.getParent() instanceof ScrollPane && ((Label) child).textEquals(text)) {
				count++;
			} else if (child instanceof Group) {
				count += scrolledLabels((Group) child, text);
			}
		}
		return count;
	}

	@Test
	public void groundOpensTheMainMenuAndABuildingItsOwn() throws Exception {
		Start.runToFarm(120);
		assertTrue(GameScreen.instance.music.isPlaying());
		ActionMenu menu = GameStage.instance.hintManager;
		LevelNode building = tapBuilding();
		assertTrue(menu.getFocusTarget() == building && menu.findButton(22) != null && menu.findButton(4) == null);

		tapAt(pointOn(hit -> hit.isDescendantOf(GameStage.instance.worldView)
				&& ancestor(hit, LevelNode.class) == null && ancestor(hit, CreatureActor.class) == null));
		assertTrue(menu.getFocusTarget() == null && menu.findButton(4) != null && menu.findButton(5) != null && menu.findButton(30) != null);
	}

	@Test
	public void fullscreenButtonHidesTheHudAndBringsItBack() throws Exception {
		Start.runToFarm(120);
		GameStage stage = GameStage.instance;
		Vector2 shown = pointOn(hit -> hit == stage.fullscreenButton);
		tapAt(shown);
		// The HUD grows from the stage's centre until its parts lie off screen, and the button
		// slides up with its menu, still on screen, where a second tap brings the HUD back.
		until(() -> stage.getHud().getScaleX() == 3f);
		tapAt(pointOn(hit -> hit == stage.fullscreenButton));
		until(() -> stage.getHud().getScaleX() == 1f);
		assertEquals(shown, pointOn(hit -> hit == stage.fullscreenButton));
	}

	/** The nest's Info shows its description once. */
	@Test
	public void theNestsInfoShowsItsDescriptionOnce() throws Exception {
		Start.runToFarm(120);
		Vector2 point = pointOn(hit -> ancestor(hit, BreedingScreen.class) != null && ancestor(hit, CreatureActor.class) == null);
		BreedingScreen nest = ancestor(GameStage.instance.hit(point.x, point.y, true), BreedingScreen.class);
		tapAt(point);
		tapAt(pointOn(hit -> hit.isDescendantOf(GameStage.instance.hintManager.findButton(22))));
		assertTrue(ItemHintScreen.instance != null && ItemHintScreen.instance.isShowing());
		assertEquals(1, scrolledLabels(ItemHintScreen.instance, nest.data.description));
	}

	/** The back key (MainActivity.onKeyDown) closes the panel that is open: an item's info, then a creature's. */
	@Test
	public void backKeyClosesAnOpenPanel() throws Exception {
		Start.runToFarm(120);
		tapBuilding();
		ActionMenu menu = GameStage.instance.hintManager;
		tapAt(pointOn(hit -> hit.isDescendantOf(menu.findButton(22))));
		assertTrue(ItemHintScreen.instance != null && ItemHintScreen.instance.isShowing());
		MonsterGame.getInstance().activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		until(() -> !ItemHintScreen.instance.isShowing() && ItemHintScreen.instance.getStage() == null);

		// The habitat's menu has a button per creature in it, which opens the creature's panel.
		tapAt(pointOn(hit -> ancestor(hit, HelpIconActor.class) != null && ancestor(hit, CreatureActor.class) == null));
		tapAt(pointOn(hit -> hit.isDescendantOf(menu.findButton(11))));
		assertTrue(CreatureDialog2.instance != null && CreatureDialog2.instance.isOpened());
		MonsterGame.getInstance().activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		until(() -> !CreatureDialog2.instance.isOpened() && CreatureDialog2.instance.getStage() == null);
	}
}
