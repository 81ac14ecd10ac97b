package garteto.game;

import static com.calnoria.android.game.monstergame.activity.Start.frames;
import static com.calnoria.android.game.monstergame.activity.Start.tap;
import static com.calnoria.android.game.monstergame.activity.Start.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import java.util.List;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.game.monstergame.activity.Start;
import com.calnoria.monstergame.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import garteto.breeding.LevelNode;
import garteto.breeding.TimedScreen;
import garteto.data.ConstructionItem;
import garteto.data.PlayerData;
import garteto.database.GameDatabase;
import garteto.serverstub.GameServer;
import garteto.stage.GameStage;

/**
 * Obstacles on the map: clearing one charges its price and counts down, and the tap on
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
		long exp = GameState.getInstance().player.experience + ((ConstructionItem) quick.data).expGain + ((ConstructionItem) slow.data).expGain;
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
		int paid = GameState.getInstance().player.feather;
		// A tap while the view still pans to the item is not taken.
		until(() -> !stage.worldView.isBusy());
		tap(slow.getContent());
		until(() -> !stage.goalObjects.contains(slow));

		// What a restart reads back: the server's list (load_data) and the database, both empty.
		String user = GameState.getInstance().player.userId;
		until(() -> GameServer.mapItems(user).length() == 0);
		assertEquals(0, GameDatabase.getInstance().getAllMapItems().size());

		// Each map-item sync reloads the game state: the costs and exp still waiting for the next
		// sync stay on the HUD, and the back key's sync brings the server to the same.
		int left = coins - ((ConstructionItem) quick.data).buyPrice - ((ConstructionItem) slow.data).buyPrice;
		String held = left + " " + paid + " " + exp;
		until(() -> balances(null).equals(held) && Start.describe().contains("HUD: [" + left + "] [" + paid + "]") && Start.describe().contains("[" + exp + "/"));
		MonsterGame.getInstance().activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		until(() -> balances(user).equals(held));
	}

	/** Coins, feathers and exp as the server keeps them for the user, or (null) as the client holds them. */
	public static String balances(String user) {
		PlayerData player = GameState.getInstance().player;
		if (user == null) {
			return player.money + " " + player.feather + " " + player.experience;
		}
		try {
			JSONObject info = GameServer.gameState(user).getJSONObject("user_info");
			return info.getInt("money") + " " + info.getInt("feather") + " " + info.getLong("experience");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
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
