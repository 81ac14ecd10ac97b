/*
 * Opens the shop and cross-breeding dialogs on a running farm and checks tab and page changes, the
 * creature buy dialog, a shop read from its cache on the next start, the habitat buy button before
 * and after the shop loads, and the adult creature lists. ShopManager's singleton and loaded flag
 * are shared by all tests in the JVM. noShopYet resets them, and the cached-shop tests idle the
 * main looper past the load delay.
 */
package com.calnoria.android.game.monstergame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.view.flingview.FlingerItem;
import com.calnoria.monstergame.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import garteto.breeding.HelpIconActor;
import garteto.breeding2.BirdBuyDialog;
import garteto.breeding2.CrossTypeDialog;
import garteto.creatures.CreatureActor;
import garteto.data.Creature;
import garteto.game.ShopManager;
import garteto.gamescreen.GameScreen;
import garteto.serverstub.GameServer;
import garteto.stage.GameStage;
import renderer.GLSurfaceViewStandIn;

/** The shop and the cross-breeding dialog, opened on the farm of the server stand-in's player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShopDialogTest {

	/**
	 * Reaches the farm, then draws frames and runs main-thread work in 10 ms steps until
	 * ShopManager reports loaded, for at most 3000 rounds, before asking the activity to show its
	 * panel with no argument.
	 */
	static ShopDialog openShop() throws Exception {
		Start.runToFarm(120);
		for (int i = 0; i < 3000 && !ShopManager.loaded; i++) {
			GLSurfaceViewStandIn.drawFrame();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		MonsterGame.getInstance().activity.showPanel(null);
		shadowOf(Looper.getMainLooper()).idle();
		// The newest dialog is taken as the shop, so nothing else may open in between.
		return (ShopDialog) ShadowDialog.getLatestDialog();
	}

	static ArrayList<String> shownNames(ShopDialog shop) {
		// The flinger's first child is the page on screen; its children are the item cells.
		ViewGroup page = (ViewGroup) ((ViewGroup) shop.findViewById(R.id.flinger)).getChildAt(0);
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < page.getChildCount(); i++) {
			FlingerItem cell = (FlingerItem) page.getChildAt(i);
			// Creature cells give their title and other cells their icon path. String.valueOf
			// turns a null into the text null, so the list can still be compared.
			names.add(String.valueOf(cell.getData() instanceof Creature ? ((Creature) cell.getData()).getTitle() : cell.getData().getIconPath()));
		}
		return names;
	}

	@Test
	public void shopShowsTabsWithItemsAndPagingChangesThem() throws Exception {
		ShopDialog shop = openShop();
		assertTrue(shop.isShowing());
		ArrayList<String> creatures = shownNames(shop);
		assertFalse(creatures.isEmpty());
		shop.findViewById(R.id.radioBtn_habitat).performClick();
		ArrayList<String> habitats = shownNames(shop);
		assertFalse(habitats.isEmpty());
		assertNotEquals(creatures, habitats);
		shop.findViewById(R.id.radioBtn_cats).performClick();
		// Going back to the creature tab gives the same names as the first page shown.
		assertEquals(creatures, shownNames(shop));
		// Position 1 is the next page, whose names must differ from the first.
		shop.flingAdapter.setPosition(1, false);
		assertNotEquals(creatures, shownNames(shop));
	}

	@Test
	public void selectingACreatureOpensBirdBuyDialog() throws Exception {
		ShopDialog shop = openShop();
		ViewGroup page = (ViewGroup) ((ViewGroup) shop.findViewById(R.id.flinger)).getChildAt(0);
		FlingerItem cell = (FlingerItem) page.getChildAt(0);
		cell.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof BirdBuyDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** As in a new process: no shop is made yet. */
	private static void noShopYet() throws Exception {
		// Clears the private static instance field by reflection, and clears the loaded flag, so
		// the next start builds and loads a new ShopManager.
		java.lang.reflect.Field instance = ShopManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ShopManager.loaded = false;
	}

	@Test
	public void theNextStartReadsTheShopFromItsCache() throws Exception {
		noShopYet();
		Start.runToFarm(120);
		Start.until(() -> ShopManager.loaded);
		// Same shop version: the shop comes from the cache, with no request (one would fail).
		GameServer.failOnce = "get_shop_items";
		GameScreen farm = GameScreen.instance;
		MonsterGame.getInstance().restart();
		GLSurfaceViewStandIn.drawFrame();
		// Cleared after the restart frame, so the new start must load the shop again.
		noShopYet();
		Start.pumpUntilFarm(farm, 120);
		// The cached shop loads half a second later.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertTrue(ShopManager.loaded);
		// failOnce still being set proves that no get_shop_items request was made.
		assertEquals("get_shop_items", GameServer.failOnce);
		// Reset so that later requests in this JVM are answered.
		GameServer.failOnce = null;
		MonsterGame.getInstance().activity.showPanel(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shownNames((ShopDialog) ShadowDialog.getLatestDialog()).isEmpty());
	}

	/**
	 * A habitat's buy button opens the shop on its creatures. In the next start, whose shop loads
	 * from the cache half a second after the farm, a tap before that only says so; once the shop
	 * is loaded, the tap opens it.
	 */
	@Test
	public void theHabitatsBuyButtonWaitsForTheShopThenOpensItsCreatures() throws Exception {
		noShopYet();
		Start.runToFarm(120);
		Start.until(() -> ShopManager.loaded);
		GameScreen farm = GameScreen.instance;
		MonsterGame.getInstance().restart();
		GLSurfaceViewStandIn.drawFrame();
		noShopYet();
		Start.pumpUntilFarm(farm, 120);
		// Right after reaching the farm, the cached shop is not loaded yet, which the first tap
		// relies on.
		assertFalse(ShopManager.loaded);
		HelpIconActor habitat = null;
		for (Object node : GameStage.instance.getSceneObjects()) {
			// Keeps the last HelpIconActor among the scene objects; if none is found, habitat
			// stays null.
			habitat = node instanceof HelpIconActor ? (HelpIconActor) node : habitat;
		}
		GameStage.instance.hintManager.close();
		Start.frames(20);
		Start.tap(habitat.getContent());
		MainActivity activity = MonsterGame.getInstance().activity;
		try {
			// Button 10 of the hint is the habitat's buy button.
			Start.tap(GameStage.instance.hintManager.findButton(10));
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.not_loaded_yet), ShadowToast.getTextOfLatestToast());
			// The panel must be absent or hidden, so the tap opened no shop.
			assertTrue(activity.getDialogPanel() == null || !activity.getDialogPanel().isShowing());
		} finally {
			// The cached shop loads half a second later (also for the next test in this JVM).
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		}
		assertTrue(ShopManager.loaded);
		Start.tap(GameStage.instance.hintManager.findButton(10));
		ShopDialog shop = activity.getDialogPanel();
		assertTrue(shop.isShowing());
		// The shop opens on the creature tab.
		assertTrue(((RadioButton) shop.findViewById(R.id.radioBtn_cats)).isChecked());
		assertFalse(shownNames(shop).isEmpty());
	}

	@Test
	public void crossBreedingDialogListsTheAdultCreatures() throws Exception {
		Start.runToFarm(120);
		int adults = 0;
		for (Object creature : GameStage.instance.getItems()) {
			// Route stage 1 is not counted; every other stage counts as adult.
			if (((CreatureActor) creature).getRoute().stage != 1) {
				adults++;
			}
		}
		Bundle params = new Bundle();
		params.putString("breeding_nest", "nest");
		// Dialog 20 is the breeding dialog, and it is given a nest name in its params.
		MonsterGame.getInstance().activity.showDialogWithParams(20, params);
		shadowOf(Looper.getMainLooper()).idle();
		CrossTypeDialog dialog = (CrossTypeDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(adults > 0);
		// Each list holds one row per adult counted above.
		assertEquals(adults, ((ListView) dialog.findViewById(R.id.catFemaleListView)).getAdapter().getCount());
		assertEquals(adults, ((ListView) dialog.findViewById(R.id.catMaleListView)).getAdapter().getCount());
		// Closed, so that its image loader's late rows lay out no window in the next start in
		// this JVM.
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
