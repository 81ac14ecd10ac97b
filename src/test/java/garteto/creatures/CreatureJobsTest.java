package garteto.creatures;

import static com.calnoria.android.game.monstergame.activity.Start.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.Predicate;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.game.monstergame.activity.Start;
import com.calnoria.monstergame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import garteto.breeding.BreedingScreen;
import garteto.breeding.FoodSpawner;
import garteto.breeding.HelpIconActor;
import garteto.breeding.SlotScreen;
import garteto.breeding2.CreatureDialog2;
import garteto.breeding2.CrossTypeDialog;
import garteto.breeding2.FarmContractDialog;
import garteto.breeding2.HatchDialog;
import garteto.breeding2.ItemHintScreen;
import garteto.data.Stats;
import garteto.grid.BreedPopup;
import garteto.data.Parrot;
import garteto.game.GameState;
import garteto.game.ShopManager;
import garteto.gamescreen.GameScreen;
import garteto.menu.ActionMenu;
import garteto.serverstub.GameServer;
import garteto.stage.BuildingJobsTest;
import garteto.stage.GameStage;

/**
 * A creature's jobs on the farm: its habitat's coins, its card (feed, rename, sell, move), the
 * food field, and a breeding sped up to an infant that is hatched and adopted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CreatureJobsTest {


	private static void frames(int count) throws Exception {
		long end = System.currentTimeMillis() + count * 20L;
		until(() -> System.currentTimeMillis() > end);
	}

	/** A touch down and up on the actor itself (a label may lie over it), as MenuButtonsTest taps. */
	private static void tap(Actor actor) throws Exception {
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		Actor target = actor.hit(actor.getWidth() / 2, actor.getHeight() / 2, true);
		for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
			InputEvent event = new InputEvent();
			event.setType(type);
			// As the stage's own touch up, which drops the focus first: a listener removed by its
			// tap gets no second, cancelling touch up.
			event.setTouchFocus(false);
			event.setStage(GameStage.instance);
			event.setStageX(point.x);
			event.setStageY(point.y);
			(target == null ? actor : target).fire(event);
		}
		frames(10);
	}

	/** The first actor under the group with a listener of the given class name. */
	private static Actor withListener(Group group, String listener) {
		for (Actor child : group.getChildren()) {
			for (EventListener l : child.getListeners()) {
				if (l.getClass().getSimpleName().equals(listener)) {
					return child;
				}
			}
			Actor found = child instanceof Group ? withListener((Group) child, listener) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static HelpIconActor habitat() {
		for (Object node : GameStage.instance.getSceneObjects()) {
			if (node instanceof HelpIconActor) {
				return (HelpIconActor) node;
			}
		}
		throw new AssertionError(Start.describe());
	}

	/** Taps the habitat's ground (the player's way to its menu), then its first creature's button. */
	private static CreatureDialog2 openCard(HelpIconActor habitat) throws Exception {
		GameStage.instance.hintManager.close();
		frames(20);
		tap(habitat.getContent());
		ActionMenu menu = GameStage.instance.hintManager;
		assertTrue(Start.describe(), menu.getFocusTarget() == habitat);
		tap(menu.findButton(11));
		until(() -> CreatureDialog2.instance != null && CreatureDialog2.instance.isOpened());
		return CreatureDialog2.instance;
	}

	private static Dialog latestDialog(Predicate<Dialog> test) throws Exception {
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && test.test(ShadowDialog.getLatestDialog()));
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The habitat's creatures earn coins, each second, up to its maximum; they show as a
	 * popup, whose tap adds them to the player's.
	 */
	@Test
	public void habitatEarnsCoinsThatAreCollected() throws Exception {
		Start.runToFarm(120);
		HelpIconActor habitat = habitat();
		until(() -> habitat.hasTextPopup);
		until(() -> habitat.data.collectedAmount == habitat.data.maxClaimAmount);
		frames(60);
		assertEquals(habitat.data.maxClaimAmount, (int) habitat.data.collectedAmount);
		int coins = GameState.getInstance().player.money;
		tap(withListener(GameStage.instance.getRoot(), "TextPopupListener"));
		assertEquals(coins + habitat.data.maxClaimAmount, GameState.getInstance().player.money);
		assertFalse(habitat.hasTextPopup);
	}

	/** The card's and the habitat Info's gene pictures load from the cache: no toast of a file that couldn't load. */
	@Test
	public void cardAndInfoShowTheirGenePictures() throws Exception {
		Start.runToFarm(120);
		HelpIconActor habitat = habitat();
		openCard(habitat);
		assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("gene"));
		MonsterGame.getInstance().activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		until(() -> CreatureDialog2.instance.getStage() == null);
		tap(habitat.getContent());
		tap(GameStage.instance.hintManager.findButton(22));
		until(() -> ItemHintScreen.instance != null && ItemHintScreen.instance.isShowing());
		assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("gene"));
	}

	/** The creature's card feeds it step by step; a full bar levels it up. */
	@Test
	public void feedingFillsTheBarAndLevelsUp() throws Exception {
		Start.runToFarm(120);
		HelpIconActor habitat = habitat();
		CreatureDialog2 card = openCard(habitat);
		Parrot data = ((CreatureActor) habitat.getHelpers().get(0)).getData();
		int level = data.level;
		int food = GameState.getInstance().player.food;
		int taps = 0;
		while (data.level == level) {
			assertTrue(taps++ < 20);
			tap(card.getFeedButton());
		}
		assertEquals(level + 1, data.level);
		assertEquals(0f, data.progress, 0f);
		assertTrue(GameState.getInstance().player.food < food);
	}

	/** The pencil opens the rename dialog; OK sends the name and the card shows it. */
	@Test
	public void renameSendsTheNewName() throws Exception {
		Start.runToFarm(120);
		HelpIconActor habitat = habitat();
		CreatureDialog2 card = openCard(habitat);
		Parrot data = ((CreatureActor) habitat.getHelpers().get(0)).getData();
		tap(withListener(card, "OpenListener"));
		Dialog rename = latestDialog(d -> d.findViewById(R.id.txt_name) != null);
		((EditText) rename.findViewById(R.id.txt_name)).setText("Biscuit");
		rename.findViewById(R.id.btnOk).performClick();
		until(() -> !rename.isShowing());
		assertEquals("Biscuit", data.name);
		assertEquals("Biscuit", card.titleLabel.getText().toString());
	}

	/**
	 * Sell asks first; OK pays the price and takes the creature off the farm once the server has
	 * taken the sale, which a failed request and its Retry do only once.
	 */
	@Test
	public void sellPaysAndRemovesTheCreature() throws Exception {
		Start.runToFarm(120);
		HelpIconActor habitat = habitat();
		CreatureActor creature = (CreatureActor) habitat.getHelpers().get(0);
		CreatureDialog2 card = openCard(habitat);
		int coins = GameState.getInstance().player.money;
		GameServer.failOnce = "sell_bird";
		tap(withListener(card, "TouchDownListener"));
		latestDialog(d -> d.findViewById(R.id.btn_right) != null).findViewById(R.id.btn_right).performClick();
		Dialog failure = latestDialog(d -> d.findViewById(R.id.btn_retry) != null);
		assertEquals(coins, GameState.getInstance().player.money);
		assertTrue(GameStage.instance.getItems().contains(creature));
		failure.findViewById(R.id.btn_retry).performClick();
		until(() -> !GameStage.instance.getItems().contains(creature));
		assertEquals(coins + creature.getData().sellPriceCoins, GameState.getInstance().player.money);
		assertFalse(GameState.getInstance().getCurrentCage().creatures.contains(creature.getData()));
	}

	/** With every creature sold, the nest's breed button opens the breeding dialog on its two empty notices. */
	@Test
	public void withNoCreatureLeftTheBreedingDialogShowsItsEmptyNotices() throws Exception {
		Start.runToFarm(120);
		HelpIconActor habitat = habitat();
		while (!habitat.getHelpers().isEmpty()) {
			CreatureActor creature = (CreatureActor) habitat.getHelpers().get(0);
			tap(withListener(openCard(habitat), "TouchDownListener"));
			latestDialog(d -> d.findViewById(R.id.btn_right) != null).findViewById(R.id.btn_right).performClick();
			until(() -> !GameStage.instance.getItems().contains(creature));
		}
		BreedingScreen nest = null;
		for (Object node : GameStage.instance.getSceneObjects()) {
			nest = node instanceof BreedingScreen ? (BreedingScreen) node : nest;
		}
		GameStage.instance.hintManager.close();
		frames(20);
		tap(nest.getContent());
		tap(GameStage.instance.hintManager.findButton(20));
		Dialog breeding = latestDialog(d -> d instanceof CrossTypeDialog);
		assertEquals(View.VISIBLE, breeding.findViewById(R.id.petFemaleEmptyTextLayout).getVisibility());
		assertEquals(View.VISIBLE, breeding.findViewById(R.id.petMaleEmptyTextLayout).getVisibility());
	}

	/**
	 * The nest's speed-up button finishes the breeding for feathers. The infant
	 * grows in the nursery by itself, once a second; then its hatch button opens the hatch dialog,
	 * whose Adopt takes it to the habitat the player taps. A second, still growing one is grown
	 * at once for feathers and sold.
	 */
	@Test
	public void breedingIsSpedUpAndTheInfantsAdoptedOrSold() throws Exception {
		Start.runToFarm(120);
		GameStage stage = GameStage.instance;
		BreedingScreen nest = null;
		AnimalCreature[] pair = new AnimalCreature[2];
		for (Object node : stage.getSceneObjects()) {
			nest = node instanceof BreedingScreen ? (BreedingScreen) node : nest;
		}
		for (Object creature : stage.getItems()) {
			pair[((AnimalCreature) creature).getRoute().gender == 0 ? 0 : 1] = (AnimalCreature) creature;
		}
		BreedingScreen breeding = nest;
		// The pair goes to the nest as the breeding dialog sends it.
		GameState.getInstance().breed(pair[0], pair[1], null, nest.data.userItemId);
		until(() -> breeding.resetColor() != null);
		Stats record = breeding.resetColor();
		int feathers = GameState.getInstance().player.feather;
		stage.hintManager.close();
		frames(20);
		tap(nest.getContent());
		tap(stage.hintManager.findButton(23));
		latestDialog(d -> d.findViewById(R.id.btn_right) != null).findViewById(R.id.btn_right).performClick();
		until(() -> record.finished);
		// speed_up_money 1 per speed_up_time 60 s begun: the 60 s breeding costs 1 feather.
		until(() -> GameState.getInstance().player.feather == feathers - 1);

		BreedPopup button = null;
		for (Actor actor : nest.getChildren()) {
			button = actor instanceof BreedPopup ? (BreedPopup) actor : button;
		}
		stage.worldView.showBreedingScreen(nest);
		frames(100);
		tap(button.getChildren().first());
		SlotScreen nursery = stage.getActiveTask();
		until(() -> nursery.getQueue().size() == 1);
		AnimalCreature infant = (AnimalCreature) nursery.getQueue().get(0);
		assertTrue(infant.getRoute().remainingTime > 0 && infant.getRoute().remainingTime <= 10);
		until(() -> infant.getRoute().remainingTime == 0 && infant.getRoute().positionType == 0);

		stage.hintManager.close();
		frames(20);
		tap(nursery.getContent());
		tap(stage.hintManager.findButton(21));
		until(() -> HatchDialog.instance != null && HatchDialog.instance.getStage() != null);
		tap(HatchDialog.instance.getAdoptButton());
		// The server takes it out of the nursery; then the habitats that fit wait for a tap.
		latestDialog(d -> d.findViewById(R.id.btn_right) != null).findViewById(R.id.btn_right).performClick();
		HelpIconActor habitat = habitat();
		assertTrue(habitat.isPendingHelp());
		tap(habitat.getContent());
		until(() -> nursery.getQueue().isEmpty());
		until(() -> habitat.getHelpers().size() == 3);
		assertEquals(infant.getRoute().userParrotId, ((AnimalCreature) habitat.getHelpers().get(2)).getRoute().userParrotId);
		assertEquals(habitat.data.userItemId, infant.getRoute().userItemId);

		// A second egg, its breeding finished at once, is sold from the hatch dialog.
		HatchDialog adopted = HatchDialog.instance;
		GameState.getInstance().breed(pair[0], pair[1], null, nest.data.userItemId);
		until(() -> breeding.resetColor() != null && breeding.resetColor() != record);
		breeding.resetColor().countdown = 0;
		until(() -> breeding.resetColor().finished);
		tap(button.getChildren().first());
		until(() -> nursery.getQueue().size() == 1);
		AnimalCreature egg = (AnimalCreature) nursery.getQueue().get(0);
		int coins = GameState.getInstance().player.money;
		stage.hintManager.close();
		frames(20);
		tap(nursery.getContent());
		tap(stage.hintManager.findButton(21));
		int left = GameState.getInstance().player.feather;
		latestDialog(d -> d.findViewById(R.id.btn_right) != null).findViewById(R.id.btn_right).performClick();
		until(() -> HatchDialog.instance != adopted && HatchDialog.instance.getStage() != null);
		until(() -> GameState.getInstance().player.feather < left);
		GameServer.failOnce = "sell_bird";
		tap(withListener(HatchDialog.instance, "SellTouchListener"));
		Dialog failure = latestDialog(d -> d.findViewById(R.id.btn_retry) != null);
		assertEquals(coins, GameState.getInstance().player.money);
		assertEquals(1, nursery.getQueue().size());
		failure.findViewById(R.id.btn_retry).performClick();
		until(() -> nursery.getQueue().isEmpty());
		assertEquals(coins + egg.getRoute().sellPriceCoins, GameState.getInstance().player.money);
		assertFalse(GameState.getInstance().getUserData().creatures.contains(egg.getRoute()));
	}

	/**
	 * Move marks the habitats that fit; the tapped one, a bought one, takes the creature,
	 * and the server keeps it there for the next start. A move to its own habitat sends nothing.
	 */
	@Test
	public void moveTakesTheCreatureToAnotherHabitat() throws Exception {
		Start.runToFarm(120);
		HelpIconActor habitat = habitat();
		// A second, empty habitat, bought from the shop.
		until(() -> ShopManager.loaded);
		HelpIconActor other = BuildingJobsTest.buyHabitat();
		AnimalCreature creature = (AnimalCreature) habitat.getHelpers().get(0);
		CreatureDialog2 card = openCard(habitat);
		tap(withListener(card, "ResumeChangeListener"));
		latestDialog(d -> d.findViewById(R.id.btn_right) != null).findViewById(R.id.btn_right).performClick();
		assertTrue(other.isPendingHelp());
		tap(other.getContent());
		until(() -> other.getHelpers().size() == 1);
		assertEquals(creature.getRoute().userParrotId, ((AnimalCreature) other.getHelpers().get(0)).getRoute().userParrotId);
		for (Parrot record : GameState.getInstance().getCurrentCage().creatures) {
			assertEquals(record.userParrotId.equals(creature.getRoute().userParrotId) ? other.data.userItemId : habitat.data.userItemId, record.userItemId);
		}
		assertEquals(1, habitat.getHelpers().size());
		assertEquals(other.data.userItemId, ((AnimalCreature) other.getHelpers().get(0)).getRoute().userItemId);

		// A new start reads the farm from the server: the creature is in the bought habitat only.
		GameScreen farm = GameScreen.instance;
		Start.launch();
		Start.pumpUntilFarm(farm, 120);
		HelpIconActor[] habitats = new HelpIconActor[2];
		for (Object node : GameStage.instance.getSceneObjects()) {
			if (node instanceof HelpIconActor) {
				habitats[((HelpIconActor) node).data.userItemId.equals(other.data.userItemId) ? 1 : 0] = (HelpIconActor) node;
			}
		}
		assertEquals(1, habitats[0].getHelpers().size());
		assertEquals(creature.getRoute().userParrotId, ((AnimalCreature) habitats[1].getHelpers().get(0)).getRoute().userParrotId);
		// Moved to the habitat it is in, nothing is sent: the failure set up for send_help is left.
		GameServer.failOnce = "send_help";
		tap(withListener(openCard(habitats[1]), "ResumeChangeListener"));
		latestDialog(d -> d.findViewById(R.id.btn_right) != null).findViewById(R.id.btn_right).performClick();
		tap(habitats[1].getContent());
		frames(50);
		assertEquals("send_help", GameServer.failOnce);
		GameServer.failOnce = null;
	}

	/** The field's food button lists its contracts; the first is paid for and grows. */
	private static FoodSpawner plantField() throws Exception {
		Start.runToFarm(120);
		FoodSpawner field = null;
		for (Object node : GameStage.instance.getSceneObjects()) {
			field = node instanceof FoodSpawner ? (FoodSpawner) node : field;
		}
		FoodSpawner farm = field;
		int coins = GameState.getInstance().player.money;
		GameStage.instance.hintManager.close();
		frames(20);
		tap(farm.getContent());
		tap(GameStage.instance.hintManager.findButton(27));
		until(() -> FarmContractDialog.instance != null && FarmContractDialog.instance.isShowing());
		ListView contracts = FarmContractDialog.instance.findViewById(R.id.farmContractListView);
		until(() -> contracts.getChildCount() > 0);
		contracts.getChildAt(0).performClick();
		latestDialog(d -> d.findViewById(R.id.btn_right) != null).findViewById(R.id.btn_right).performClick();
		until(() -> farm.data.foodItemState == 1);
		assertEquals(coins - 10, GameState.getInstance().player.money);
		return farm;
	}

	/** The growing food ripens by itself, once a second, to the harvest popup. */
	@Test
	public void fieldRipensByItself() throws Exception {
		FoodSpawner farm = plantField();
		assertTrue(farm.data.foodGrowTime > 0 && farm.data.foodGrowTime <= 10);
		until(() -> farm.hasTextPopup);
		assertTrue(farm.data.foodGrowTime == 0 && farm.data.foodItemState == 2);
	}

	/** A speed-up ripens the growing food, and a tap on its popup harvests it. */
	@Test
	public void fieldGrowsAndHarvestsFood() throws Exception {
		FoodSpawner farm = plantField();
		int food = GameState.getInstance().player.food;
		int feathers = GameState.getInstance().player.feather;
		GameStage.instance.hintManager.close();
		frames(20);
		tap(farm.getContent());
		tap(GameStage.instance.hintManager.findButton(24));
		latestDialog(d -> d.findViewById(R.id.btn_right) != null).findViewById(R.id.btn_right).performClick();
		until(() -> farm.hasTextPopup);
		until(() -> GameState.getInstance().player.feather == feathers - 1);
		tap(withListener(GameStage.instance.getRoot(), "TextPopupListener"));
		assertEquals(food + 20, GameState.getInstance().player.food);
		assertEquals(0, farm.data.foodItemState);
	}
}
