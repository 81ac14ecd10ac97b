package garteto.creatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import android.os.Looper;

import com.calnoria.android.game.monstergame.activity.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import garteto.breeding.LevelNode;
import garteto.data.FarmItem;
import garteto.data.Parrot;
import garteto.data.SceneNode;
import garteto.gamescreen.GameScreen;
import garteto.stage.GameStage;
import renderer.GLSurfaceViewStandIn;

/** On the farm a worker walks from one building's door to another's, around the buildings between. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CreatureWalkTest {

	@Test
	public void botWalksAroundBuildingsToAnotherBuilding() throws Exception {
		Start.runToFarm(120);
		GameStage stage = GameStage.instance;
		ArrayList<LevelNode> doors = new ArrayList<LevelNode>();
		for (Object node : stage.getSceneObjects()) {
			LevelNode building = (LevelNode) node;
			if (building.completed && building.isBaseLevel() && !building.data.type.equals(FarmItem.decorativeType)) {
				doors.add(building);
			}
		}
		assertTrue(Start.describe(), doors.size() >= 2);
		LevelNode start = doors.get(0);
		// A worker made as FoodSpawner makes its food bots, with the bundled skeletons.
		Parrot data = new Parrot("bot");
		data.fromEmbed = true;
		data.colors = "1";
		CreatureActor bot = GameScreen.instance.createStandaloneActor(data);
		bot.spawnAt(start);
		stage.addItemAt(bot, start.getGridX(), start.getGridY());
		// A frame first, so that the time spent loading the worker is not walked.
		GLSurfaceViewStandIn.drawFrame();
		bot.startFollowingTarget();

		ArrayList<SceneNode> walked = new ArrayList<SceneNode>();
		long end = System.currentTimeMillis() + 120000L;
		// Once at the target's door the worker goes in and leaves the stage.
		while (bot.getParent() != null) {
			assertTrue("still walking: " + walked.size() + " tiles", System.currentTimeMillis() < end);
			GLSurfaceViewStandIn.drawFrame();
			shadowOf(Looper.getMainLooper()).idle();
			SceneNode tile = bot.getCurrentTile();
			if (tile != null && (walked.isEmpty() || walked.get(walked.size() - 1) != tile)) {
				walked.add(tile);
			}
		}
		assertEquals(start.getGridX(), walked.get(0).column);
		assertEquals(start.getGridY(), walked.get(0).row);
		SceneNode last = walked.get(walked.size() - 1);
		LevelNode reached = null;
		for (LevelNode building : doors) {
			reached = building != start && building.getGridX() == last.column && building.getGridY() == last.row ? building : reached;
		}
		assertTrue("ended at " + last.column + "," + last.row, reached != null);
		for (SceneNode tile : walked) {
			assertNull("a building on " + tile.column + "," + tile.row, tile.actor);
		}
	}
}
