package garteto.stage;

import static com.calnoria.android.game.monstergame.activity.Start.frames;
import static com.calnoria.android.game.monstergame.activity.Start.tap;
import static com.calnoria.android.game.monstergame.activity.Start.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;


import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.game.monstergame.activity.Start;
import com.calnoria.android.view.flingview.FlingerItem;
import com.calnoria.monstergame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import garteto.breeding.LevelNode;
import garteto.breeding2.SellItemDialog;
import garteto.creatures.CreatureActor;
import garteto.game.GameState;
import garteto.game.ShopManager;
import garteto.menu.ActionMenu;
import garteto.serverstub.GameServer;

/** Buildings on the farm: buying and placing one, moving, upgrading, speeding up and selling it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BuildingJobsTest {




	/** A point of the stage where a touch lands on the building and on no creature. */
	private static Vector2 pointOn(LevelNode building) {
		for (int x = 10; x < 800; x += 10) {
			for (int y = 10; y < 480; y += 10) {
				Actor hit = GameStage.instance.hit(x, y, true);
				if (hit != null && hit.isDescendantOf(building) && hit.firstAscendant(CreatureActor.class) == null) {
					return new Vector2(x, y);
				}
			}
		}
		throw new AssertionError("building not on screen");
	}

	/** Finger down, moved by (dx, dy) screen pixels, and up, through Gdx.input's processor. */
	private static void drag(LevelNode building, int dx, int dy) throws Exception {
		Vector2 screen = GameStage.instance.stageToScreenCoordinates(pointOn(building));
		Gdx.input.getInputProcessor().touchDown((int) screen.x, (int) screen.y, 0, 0);
		for (int step = 1; step <= 10; step++) {
			Gdx.input.getInputProcessor().touchDragged((int) screen.x + dx * step / 10, (int) screen.y + dy * step / 10, 0);
			frames(1);
		}
		Gdx.input.getInputProcessor().touchUp((int) screen.x + dx, (int) screen.y + dy, 0, 0);
		long end = System.currentTimeMillis() + 500;
		until(() -> System.currentTimeMillis() > end);
	}

	private static LevelNode building(String itemId) {
		for (Object node : GameStage.instance.getSceneObjects()) {
			if (((LevelNode) node).data.itemId.equals(itemId)) {
				return (LevelNode) node;
			}
		}
		throw new AssertionError("no item " + itemId);
	}

	private static ActionMenu tapBuilding(LevelNode building) throws Exception {
		drag(building, 0, 0);
		ActionMenu menu = GameStage.instance.hintManager;
		assertTrue(menu.getFocusTarget() == building);
		return menu;
	}

	private static Dialog shownDialog(Class<?> type) throws Exception {
		until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** Upgrade on the building's menu, OK on the price, then Done on the preview of the next level. */
	private static ActionMenu upgrade(LevelNode building) throws Exception {
		ActionMenu menu = tapBuilding(building);
		tap(menu.findButton(12));
		shownDialog(garteto.breeding2.Dialog2.class).findViewById(R.id.btn_right).performClick();
		until(() -> menu.findButton(25) != null);
		tap(menu.findButton(25));
		until(() -> building.data.state == 2);
		frames(30);
		return menu;
	}

	/** Jobs 24 and 25: the shop's habitat bought from the server lands on the map in move mode; Done sets it down. */
	@Test
	public void buyAHabitatAndPlaceIt() throws Exception {
		Start.runToFarm(120);
		until(() -> ShopManager.loaded);
		ActionMenu menu = GameStage.instance.hintManager;
		menu.close();
		frames(30);
		tap(menu.findButton(4));
		Dialog shop = MonsterGame.getInstance().activity.getDialogPanel();
		shop.findViewById(R.id.radioBtn_habitat).performClick();
		ViewGroup page = (ViewGroup) ((ViewGroup) shop.findViewById(R.id.flinger)).getChildAt(0);
		((FlingerItem) page.getChildAt(0)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shownDialog(garteto.breeding2.Dialog2.class).findViewById(R.id.btn_right).performClick();

		until(() -> menu.findButton(2) != null);
		LevelNode bought = (LevelNode) menu.getFocusTarget();
		assertEquals("101", bought.data.itemId);
		assertTrue(bought.isDescendantOf(GameStage.instance.worldView) && menu.findButton(3) != null);
		tap(menu.findButton(2));
		assertTrue(bought.locked && !bought.isDragEnabled());
	}

	/** Job 32: Move, a drag, then Done keeps the building on its new tile. */
	@Test
	public void moveABuilding() throws Exception {
		Start.runToFarm(120);
		LevelNode field = building("201");
		int column = field.data.posX;
		int row = field.data.posY;
		ActionMenu menu = tapBuilding(field);
		tap(menu.findButton(1));
		assertTrue(field.isDragEnabled() && menu.findButton(8) != null && menu.findButton(9) != null);
		drag(field, 120, 0);
		tap(menu.findButton(8));
		assertTrue(field.locked && !field.isDragEnabled());
		assertTrue(field.data.posX != column || field.data.posY != row);
	}

	/**
	 * Jobs 33, 34, 35 and 39: Upgrade previews the next level; Done pays, and the server stores
	 * the new level and state (completeLevel's submitLevel). Speed-up finishes it for feathers,
	 * a tap claims its exp icon, and Sell removes it from farm and server.
	 */
	@Test
	public void upgradeSpeedUpAndSellAField() throws Exception {
		Start.runToFarm(120);
		until(() -> ShopManager.loaded);
		LevelNode field = building("201");
		String id = field.data.userItemId;
		int coins = GameState.getInstance().player.money;
		ActionMenu menu = upgrade(field);
		until(() -> GameServer.item(id).optInt("state") == 2);
		assertEquals("2", GameServer.item(id).getString("level"));
		assertEquals(coins - 200, GameState.getInstance().player.money);

		int feathers = GameState.getInstance().player.feather;
		tapBuilding(field);
		tap(menu.findButton(17));
		shownDialog(garteto.breeding2.Dialog2.class).findViewById(R.id.btn_right).performClick();
		until(() -> field.data.stateChangeTime == 0 && GameState.getInstance().player.feather < feathers);
		// The finished change shows the exp icon; a tap on the field claims it.
		until(() -> field.hasExpIcon);
		drag(field, 0, 0);
		assertTrue(!field.hasExpIcon && field.data.stateChangeClaimed);

		tapBuilding(field);
		tap(menu.findButton(7));
		shownDialog(SellItemDialog.class).findViewById(R.id.layout_sell).performClick();
		until(() -> !GameStage.instance.getSceneObjects().contains(field));
		assertNull(GameServer.item(id));
	}

	/** Job 39: a habitat that still holds creatures is not sold; dialog 22 says so. */
	@Test
	public void aHabitatWithCreaturesIsNotSold() throws Exception {
		Start.runToFarm(120);
		until(() -> ShopManager.loaded);
		LevelNode meadow = building("101");
		tap(tapBuilding(meadow).findButton(7));
		Dialog dialog = shownDialog(garteto.ui.GameAlertDialog.class);
		assertEquals(MonsterGame.getInstance().activity.getString(R.string.can_not_sell_habitat),
				((android.widget.TextView) dialog.findViewById(R.id.txt_message)).getText().toString());
		assertTrue(GameStage.instance.getSceneObjects().contains(meadow));
	}
}
