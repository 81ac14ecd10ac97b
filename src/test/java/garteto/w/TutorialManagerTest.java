/*
 * Runs the game to the farm and steps it frame by frame to check the tutorial through what is on
 * screen. frame draws one frame and runs the main looper's queued work, and texts gathers a
 * group's label text, so each check waits for a result across frames. The first test stores
 * nothing before it starts, while the second stores a tutorial step in the shared preferences
 * before the game starts, so the game begins at that step.
 */
package garteto.w;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calnoria.android.game.monstergame.activity.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import garteto.breeding.BreedingScreen;
import garteto.breeding2.CrossTypeDialog;
import garteto.breeding2.TutorialHint;
import garteto.data.FarmItem;
import garteto.data.Item;
import garteto.game.PreferencesManager;
import garteto.game.ShopManager;
import garteto.gamescreen.GameScreen;
import garteto.stage.GameStage;
import renderer.GLSurfaceViewStandIn;

/**
 * The tutorial as a new player meets it: once the shop data is in, its steps come from
 * data/tutorial.xml, it names step 0 and points at the shop button; placing a bought habitat and
 * tapping Done completes the step, which is stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TutorialManagerTest {

	@Test
	public void startsFromTheXmlAndAdvancesWhenTheHabitatIsBought() throws Exception {
		Start.runToFarm(120);
		GameStage stage = GameStage.instance;
		TutorialHint hint = null;
		// Up to 500 frames, stopping once any TutorialHint is a direct child of the stage root; if
		// several are, the last one found is kept.
		for (int frame = 0; frame < 500 && hint == null; frame++) {
			frame();
			for (Actor actor : stage.getRoot().getChildren()) {
				hint = actor instanceof TutorialHint ? (TutorialHint) actor : hint;
			}
		}
		assertTrue("no tutorial hint on the farm", hint != null);
		assertTrue(texts(hint), texts(hint).contains("Build a habitat"));
		// Button 4 of the hint manager is the shop button the arrow must point at.
		Actor shop = stage.hintManager.getButton(4);
		boolean arrowAtShop = false;
		for (Actor actor : stage.getRoot().getChildren()) {
			// The arrow is taken to be an Image flipped upside down (scale y of -1) whose x lies
			// within one button width of the shop button's x; |= lets any one such image pass.
			arrowAtShop |= actor instanceof Image && actor.getScaleY() == -1f && Math.abs(actor.getX() - shop.getX()) < shop.getWidth();
		}
		assertTrue("no arrow at the shop button", arrowAtShop);

		// What LoadItemAtlasRunnable does once a habitat is bought in the shop.
		Item item = ShopManager.getInstance().findItemById("101");
		// The placed item takes its id, category, type and tile size from shop item 101, and its
		// atlas from the atlas stored under the same id.
		FarmItem habitat = new FarmItem("101", item.getCategory(), item.getTypeId());
		habitat.widthInTiles = item.getWidthInTiles();
		habitat.heightInTiles = item.getHeightInTiles();
		stage.placeObject(habitat, GameScreen.instance.itemAtlases.get("101"));
		// The placement runs for 60 frames before button 2 is looked up.
		for (int frame = 0; frame < 60; frame++) {
			frame();
		}
		Actor done = stage.hintManager.getButton(2);
		// The button's centre is turned from local to stage to screen coordinates, because the
		// stage's touchDown and touchUp take screen pixels.
		Vector2 at = stage.stageToScreenCoordinates(done.localToStageCoordinates(new Vector2(done.getWidth() / 2, done.getHeight() / 2)));
		stage.touchDown((int) at.x, (int) at.y, 0, 0);
		stage.touchUp((int) at.x, (int) at.y, 0, 0);
		// Waits up to 300 frames, ending early once the next step's text shows.
		for (int frame = 0; frame < 300 && !texts(hint).contains("Adopt a creature"); frame++) {
			frame();
		}
		// The completed first step is stored as step 1.
		assertEquals(1, PreferencesManager.getInstance().getTutorialStep());
		assertTrue(texts(hint), texts(hint).contains("Adopt a creature"));
	}

	/** At its breed step the tutorial picks a pair in the nest's breeding dialog: two different creatures. */
	@Test
	public void theBreedStepPicksTwoDifferentCreatures() throws Exception {
		// Step 11 of data/tutorial.xml is "Breed".
		RuntimeEnvironment.getApplication().getSharedPreferences("activity.MainActivity", 0).edit().putInt("preference.tutorial_step", 11).commit();
		Start.runToFarm(120);
		BreedingScreen nest = null;
		// Keeps the last BreedingScreen among the scene objects.
		for (Object node : GameStage.instance.getSceneObjects()) {
			nest = node instanceof BreedingScreen ? (BreedingScreen) node : nest;
		}
		// The hint manager's menu is closed and given 20 frames before the nest is tapped.
		GameStage.instance.hintManager.close();
		Start.frames(20);
		Start.tap(nest.getContent());
		Start.tap(GameStage.instance.hintManager.findButton(20));
		// The selections are read by field name through reflection; the wait ends once a male is
		// picked.
		Start.until(() -> CrossTypeDialog.instance != null && ReflectionHelpers.getField(CrossTypeDialog.instance, "selectedMale") != null);
		Object female = ReflectionHelpers.getField(CrossTypeDialog.instance, "selectedFemale");
		// The female must be set and must be a different object from the male.
		assertTrue(female != null && female != ReflectionHelpers.getField(CrossTypeDialog.instance, "selectedMale"));
		CrossTypeDialog.instance.dismiss();
	}

	/**
	 * Draws one frame through GLSurfaceViewStandIn.drawFrame, runs everything queued on the main
	 * looper, then sleeps 10 ms.
	 */
	private static void frame() throws InterruptedException {
		GLSurfaceViewStandIn.drawFrame();
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(10);
	}

	/**
	 * Depth-first, each Label adds its text and a space, nested groups add theirs, and other
	 * actors add nothing, so a group with no labels gives an empty string.
	 */
	private static String texts(Group group) {
		StringBuilder out = new StringBuilder();
		for (Actor actor : group.getChildren()) {
			out.append(actor instanceof Label ? ((Label) actor).getText() + " " : actor instanceof Group ? texts((Group) actor) : "");
		}
		return out.toString();
	}
}
