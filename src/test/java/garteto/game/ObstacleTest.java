package garteto.game;

import static com.calnoria.android.game.monstergame.activity.Start.frames;
import static com.calnoria.android.game.monstergame.activity.Start.tap;
import static com.calnoria.android.game.monstergame.activity.Start.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.util.List;

import com.calnoria.android.game.monstergame.activity.Start;
import com.calnoria.monstergame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import garteto.breeding.LevelNode;
import garteto.breeding.TimedScreen;
import garteto.data.ConstructionItem;
import garteto.database.GameDatabase;
import garteto.serverstub.GameServer;
import garteto.stage.GameStage;

/**
 * Obstacles on the map (job 40): clearing one charges its price and counts down, and the tap on
 * the cleared one takes it away; a speed-up finishes it at once for feathers. Neither comes back
 * on a restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ObstacleTest {

	@Test
	public void obstaclesAreClearedAndStayGone() throws Exception {
		Start.runToFarm(120);
		GameStage stage = GameStage.instance;
		assertEquals(2, stage.goalObjects.size());
		TimedScreen quick = (TimedScreen) stage.goalObjects.get(0);
		TimedScreen slow = (TimedScreen) stage.goalObjects.get(1);

		int coins = GameState.getInstance().player.money;
		menuButton(quick, 14);
		ok();
		until(() -> GameState.getInstance().player.money == coins - ((ConstructionItem) quick.data).buyPrice);
		assertTrue(quick.hasProgressBar && !((ConstructionItem) quick.data).isFinished());
		Start.pumpUntil(() -> ((ConstructionItem) quick.data).isFinished());
		tap(quick.getContent());
		until(() -> !stage.goalObjects.contains(quick) && quick.getParent() == null);

		int feathers = GameState.getInstance().player.feather;
		menuButton(slow, 14);
		ok();
		until(() -> !((ConstructionItem) slow.data).removeDate.equals(""));
		menuButton(slow, 19);
		ok();
		until(() -> ((ConstructionItem) slow.data).isFinished() && GameState.getInstance().player.feather < feathers);
		// A tap while the view still pans to the item is not taken.
		until(() -> !stage.worldView.isBusy());
		tap(slow.getContent());
		until(() -> !stage.goalObjects.contains(slow));

		// What a restart reads back: the server's list (load_data) and the database, both empty.
		String user = GameState.getInstance().player.userId;
		until(() -> GameServer.mapItems(user).length() == 0);
		assertEquals(0, GameDatabase.getInstance().getAllMapItems().size());
	}

	/** A tap on the building or obstacle opens its menu; then the button. */
	public static void menuButton(LevelNode node, int button) throws Exception {
		GameStage.instance.hintManager.close();
		frames(20);
		tap(node.getContent());
		until(() -> GameStage.instance.hintManager.findButton(button) != null);
		tap(GameStage.instance.hintManager.findButton(button));
	}

	/** OK on the confirmation. */
	public static void ok() throws Exception {
		until(() -> confirmation() != null);
		confirmation().findViewById(R.id.btn_right).performClick();
		frames(5);
	}

	/** The newest dialog, passing over a goal's popup (which may open at any time), if it shows an OK button. */
	private static Dialog confirmation() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (!(shown.get(i) instanceof Analytics.GoalDialog)) {
				return shown.get(i).isShowing() && shown.get(i).findViewById(R.id.btn_right) != null ? shown.get(i) : null;
			}
		}
		return null;
	}
}
