package garteto.stage;

import static com.calnoria.android.game.monstergame.activity.Start.frames;
import static com.calnoria.android.game.monstergame.activity.Start.tap;
import static com.calnoria.android.game.monstergame.activity.Start.until;
import static com.calnoria.android.game.monstergame.activity.Start.within;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;


import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.game.monstergame.activity.Start;
import com.calnoria.android.view.flingview.FlingerItem;
import com.calnoria.monstergame.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import garteto.breeding.HelpIconActor;
import garteto.breeding.LevelNode;
import garteto.breeding2.ItemTable;
import garteto.breeding2.QuitDialog;
import garteto.breeding2.SellItemDialog;
import garteto.creatures.CreatureActor;
import garteto.game.GameState;
import garteto.game.PreferencesManager;
import garteto.game.ResourceRewardManager;
import garteto.game.SocialJobsTest;
import garteto.gamescreen.GameScreen;
import garteto.game.ShopManager;
import garteto.menu.ActionMenu;
import garteto.serverstub.GameServer;

/** Buildings on the farm: buying and placing one, moving, upgrading, speeding up and selling it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BuildingJobsTest {

	/** As in a new process: no reward counters that an earlier test's player left unsynced. */
	@Before
	public void newProcess() {
		ResourceRewardManager.getInstance().coins = 0;
		ResourceRewardManager.getInstance().exp = 0;
		ResourceRewardManager.getInstance().feathers = 0;
		ResourceRewardManager.getInstance().food = 0;
	}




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

	/** Upgrade on the building's menu (opened by a tap unless open), then OK on the price: the preview of the next level. */
	private static ActionMenu previewUpgrade(LevelNode building) throws Exception {
		ActionMenu menu = GameStage.instance.hintManager.getFocusTarget() == building ? GameStage.instance.hintManager : tapBuilding(building);
		tap(menu.findButton(12));
		shownDialog(garteto.breeding2.Dialog2.class).findViewById(R.id.btn_right).performClick();
		until(() -> menu.findButton(25) != null);
		return menu;
	}

	/** Upgrade on the building's menu, OK on the price, then Done on the preview of the next level. */
	private static ActionMenu upgrade(LevelNode building) throws Exception {
		ActionMenu menu = previewUpgrade(building);
		tap(menu.findButton(25));
		until(() -> building.data.stateChangeTime > 0);
		frames(30);
		return menu;
	}

	/** Opens the shop from the farm's menu on the given tab and taps the page's first cell. */
	private static void shopFirstCell(int tab) throws Exception {
		ActionMenu menu = GameStage.instance.hintManager;
		menu.close();
		frames(30);
		tap(menu.findButton(4));
		Dialog shop = MonsterGame.getInstance().activity.getDialogPanel();
		shop.findViewById(tab).performClick();
		ViewGroup page = (ViewGroup) ((ViewGroup) shop.findViewById(R.id.flinger)).getChildAt(0);
		((FlingerItem) page.getChildAt(0)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Buys the shop's first habitat, which lands in move mode, and sets it down with Done. */
	public static HelpIconActor buyHabitat() throws Exception {
		ActionMenu menu = GameStage.instance.hintManager;
		shopFirstCell(R.id.radioBtn_habitat);
		shownDialog(garteto.breeding2.Dialog2.class).findViewById(R.id.btn_right).performClick();
		until(() -> menu.findButton(2) != null);
		HelpIconActor bought = (HelpIconActor) menu.getFocusTarget();
		assertEquals("101", bought.data.itemId);
		assertTrue(bought.isDescendantOf(GameStage.instance.worldView) && menu.findButton(3) != null);
		tap(menu.findButton(2));
		assertTrue(bought.locked && !bought.isDragEnabled());
		return bought;
	}

	/** The player's coins and their HUD label. */
	private static void assertCoins(int coins) {
		assertEquals(coins, GameState.getInstance().player.money);
		assertTrue(Start.describe(), Start.describe().contains("HUD: [" + coins + "]"));
	}

	/**
	 * The shop's habitat bought from the server lands on the map in move mode;
	 * Done sets it down. The purchase takes its price; the bought habitat, under its server id,
	 * takes a creature bought into it and is upgraded. With too little money the shop offers the
	 * coin packs and buys nothing; the sync leaves the server (what a restart loads) at the same
	 * balance.
	 */
	@Test
	public void buyAHabitatAndPlaceIt() throws Exception {
		Start.runToFarm(120);
		until(() -> ShopManager.loaded);
		int coins = GameState.getInstance().player.money;
		ActionMenu menu = GameStage.instance.hintManager;
		HelpIconActor bought = buyHabitat();
		assertEquals("101", GameServer.item(bought.data.userItemId).getString("item_id"));
		assertCoins(coins - 200);

		shopFirstCell(R.id.radioBtn_cats);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnBuy).performClick();
		frames(30);
		tap(bought.getContent());
		until(() -> bought.getHelpers().size() == 1);
		assertEquals(bought.data.userItemId, ((CreatureActor) bought.getHelpers().get(0)).getRoute().userItemId);
		assertCoins(coins - 300);
		menu.close();
		frames(30);
		tap(bought.getContent());
		upgrade(bought);
		assertEquals("2", GameServer.item(bought.data.userItemId).getString("level"));
		// The farm's clock counts the bought habitat's upgrade down too.
		int time = bought.data.stateChangeTime;
		until(() -> bought.data.stateChangeTime < time);

		int left = GameState.getInstance().player.money;
		int buildings = GameStage.instance.getSceneObjects().size();
		shopFirstCell(R.id.radioBtn_habitat);
		assertTrue(Start.describe(), left < 200 && shownDialog(ItemTable.class).isShowing());
		assertEquals(buildings, GameStage.instance.getSceneObjects().size());
		assertCoins(left);
		// As the farm's sync timer does.
		GameStage.instance.syncWithServer();
		until(() -> ResourceRewardManager.getInstance().coins == 0);
		assertEquals(left, SocialJobsTest.serverRecord().getInt("money"));
	}

	/**
	 * A second tap on a building, and a tap on one just placed, open its menu wherever the
	 * building shows: at the edge and in the middle of the points it covers.
	 */
	@Test
	public void aBuildingTappedAgainOrJustPlacedOpensItsMenu() throws Exception {
		Start.runToFarm(120);
		until(() -> ShopManager.loaded);
		LevelNode track = building("601");
		ActionMenu menu = tapBuilding(track);
		LevelNode placed = buyHabitat();
		for (LevelNode node : new LevelNode[] { track, placed }) {
			menu.close();
			frames(30);
			tapBuilding(node);
			menu.close();
			frames(30);
			tap(within(hit -> hit == node));
			assertTrue(Start.describe(), menu.getFocusTarget() == node);
		}
	}

	/**
	 * Move, a drag, then Done keeps the building on its new tile; the farm's sync (Back)
	 * brings it to the server, and after a restart it stands there.
	 */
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
		String place = "x:" + field.data.posX + ",y:" + field.data.posY;
		assertTrue(field.data.posX != column || field.data.posY != row);

		until(() -> PreferencesManager.getInstance().getSyncCageData().contains(place));
		MonsterGame.getInstance().activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		until(() -> GameServer.item(field.data.userItemId).optString("position").contains(place));
		// Quit on the prompt Back opened, then the game starts anew, with the same server.
		shownDialog(QuitDialog.class).findViewById(R.id.btn_quit).performClick();
		GameScreen farm = GameScreen.instance;
		Start.launch();
		Start.pumpUntilFarm(farm, 120);
		assertEquals(place, "x:" + building("201").data.posX + ",y:" + building("201").data.posY);
	}

	/** Move, a drag, then Cancel puts the building back on the tile and the spot it stood on. */
	@Test
	public void moveThenCancel() throws Exception {
		Start.runToFarm(120);
		LevelNode field = building("201");
		int column = field.data.posX;
		int row = field.data.posY;
		float x = field.getX();
		float y = field.getY();
		ActionMenu menu = tapBuilding(field);
		tap(menu.findButton(1));
		drag(field, 120, 0);
		assertTrue(field.data.posX != column || field.data.posY != row);
		tap(menu.findButton(9));
		assertEquals(column, field.data.posX);
		assertEquals(row, field.data.posY);
		assertTrue(x == field.getX() && y == field.getY() && !field.isDragEnabled());
	}

	/**
	 * Upgrade previews the next level; Done pays, and the server stores
	 * the new level. Speed-up finishes it for feathers, a tap claims its exp icon (the server
	 * stores the new state: completeLevel's submitLevel), and Sell removes it from farm and server
	 * and pays its sell price, on both.
	 */
	@Test
	public void upgradeSpeedUpAndSellAField() throws Exception {
		Start.runToFarm(120);
		until(() -> ShopManager.loaded);
		LevelNode field = building("201");
		String id = field.data.userItemId;
		int coins = GameState.getInstance().player.money;
		ActionMenu menu = upgrade(field);
		assertEquals("2", GameServer.item(id).getString("level"));
		assertEquals(coins - 200, GameState.getInstance().player.money);

		int feathers = GameState.getInstance().player.feather;
		tapBuilding(field);
		tap(menu.findButton(17));
		shownDialog(garteto.breeding2.Dialog2.class).findViewById(R.id.btn_right).performClick();
		until(() -> field.data.stateChangeTime == 0 && GameState.getInstance().player.feather < feathers);
		// The finished change shows the exp icon; a tap on the field claims it, and the server
		// stores the new state.
		until(() -> field.hasExpIcon);
		drag(field, 0, 0);
		until(() -> GameServer.item(id).optInt("state") == 2);

		tapBuilding(field);
		tap(menu.findButton(7));
		int coinsBeforeSale = GameState.getInstance().player.money;
		shownDialog(SellItemDialog.class).findViewById(R.id.layout_sell).performClick();
		until(() -> !GameStage.instance.getSceneObjects().contains(field));
		assertNull(GameServer.item(id));
		assertEquals(coinsBeforeSale + 25, GameState.getInstance().player.money);
		GameStage.instance.syncWithServer();
		until(() -> ResourceRewardManager.getInstance().coins == 0);
		assertEquals(coinsBeforeSale + 25, SocialJobsTest.serverRecord().getInt("money"));
	}

	/**
	 * Cancel on the preview of the next level, and Done with too few coins, leave the habitat as it
	 * was, on the farm and on the server; the short balance shows the not-enough-coins message.
	 */
	@Test
	public void anUpgradeRefusedOrUnaffordableChangesNothing() throws Exception {
		Start.runToFarm(120);
		until(() -> ShopManager.loaded);
		LevelNode meadow = building("101");
		int column = meadow.data.posX;
		int state = meadow.data.state;
		float x = meadow.getX();
		float y = meadow.getY();
		tap(previewUpgrade(meadow).findButton(26));
		assertEquals(column, meadow.data.posX);
		GameState.getInstance().player.money = 40;
		ActionMenu menu = previewUpgrade(meadow);
		tap(menu.findButton(25));
		frames(30);
		assertEquals(MonsterGame.getInstance().activity.getString(R.string.not_enough_money_description), ShadowToast.getTextOfLatestToast());
		assertTrue(meadow.data.state == state && meadow.data.posX == column && x == meadow.getX() && y == meadow.getY());
		assertEquals(40, GameState.getInstance().player.money);
		JSONObject stored = GameServer.item(meadow.data.userItemId);
		assertTrue(stored.getInt("state") == state && stored.getString("level").equals("1"));
	}

	/** The upgrade's time runs down once a second to the exp icon; a tap claims the exp. */
	@Test
	public void anUpgradeCountsDownToItsExpIcon() throws Exception {
		Start.runToFarm(120);
		until(() -> ShopManager.loaded);
		LevelNode field = building("201");
		upgrade(field);
		int left = field.data.stateChangeTime;
		assertTrue(field.hasProgressBar && left > 0 && left <= 10);
		until(() -> field.hasExpIcon);
		assertTrue(!field.hasProgressBar && field.data.stateChangeTime == 0);
		long exp = GameState.getInstance().player.experience;
		drag(field, 0, 0);
		assertEquals(exp + 10, GameState.getInstance().player.experience);
		assertTrue(field.data.stateChangeClaimed && !field.hasExpIcon && field.data.state == 2);
	}

	/** A field bought in the shop stands at state 0; built, sped up and claimed, it pays state 0's exp, once. */
	@Test
	public void aBoughtFieldPaysItsBuildExpOnce() throws Exception {
		Start.runToFarm(120);
		until(() -> ShopManager.loaded);
		ActionMenu menu = GameStage.instance.hintManager;
		shopFirstCell(R.id.radioBtn_food);
		shownDialog(garteto.breeding2.Dialog2.class).findViewById(R.id.btn_right).performClick();
		until(() -> menu.findButton(2) != null);
		LevelNode field = (LevelNode) menu.getFocusTarget();
		tap(menu.findButton(2));
		assertTrue(field.data.itemId.equals("201") && field.data.state == 0);
		tap(field.getContent());
		upgrade(field);
		tap(field.getContent());
		tap(menu.findButton(17));
		shownDialog(garteto.breeding2.Dialog2.class).findViewById(R.id.btn_right).performClick();
		until(() -> field.hasExpIcon);
		long exp = GameState.getInstance().player.experience;
		tap(field.getContent());
		// The catalogue's change exp of state 0.
		assertEquals(exp + 10, GameState.getInstance().player.experience);
		assertTrue(field.data.state == 1 && !field.hasExpIcon);
		tap(field.getContent());
		assertEquals(exp + 10, GameState.getInstance().player.experience);
	}

	/**
	 * The starting farm is built and usable: the nest's Breed opens the breeding dialog, and the
	 * habitat offers Collect and Sell. A habitat that still holds creatures is not sold;
	 * dialog 22 says so.
	 */
	@Test
	public void theNestBreedsAndAHabitatWithCreaturesIsNotSold() throws Exception {
		Start.runToFarm(120);
		until(() -> ShopManager.loaded);
		tap(tapBuilding(building("301")).findButton(20));
		shownDialog(garteto.breeding2.CrossTypeDialog.class).dismiss();
		LevelNode meadow = building("101");
		ActionMenu menu = tapBuilding(meadow);
		assertTrue(menu.findButton(16) != null);
		tap(menu.findButton(7));
		Dialog dialog = shownDialog(garteto.ui.GameAlertDialog.class);
		assertEquals(MonsterGame.getInstance().activity.getString(R.string.can_not_sell_habitat),
				((android.widget.TextView) dialog.findViewById(R.id.txt_message)).getText().toString());
		assertTrue(GameStage.instance.getSceneObjects().contains(meadow));
	}
}
