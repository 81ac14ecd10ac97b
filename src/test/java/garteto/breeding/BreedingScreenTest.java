/*
 * Starts the game up to the farm and finds the breeding nest among the scene objects, plus a
 * female (gender 0) and a male among the creatures. It breeds the pair in the nest, forces the
 * record's countdown to zero and waits for the nest's button to become touchable with the
 * completed text. Then it pans to the nest and taps the button, checking that an egg joins the
 * current cage, the nursery queue grows and the record is gone. A loop repeats breed and tap until
 * the nursery's creatureLimit is reached; there the last tap must bring the no-place toast and
 * change neither cage nor queue.
 */
package garteto.breeding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;



import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calnoria.android.game.monstergame.activity.Start;
import com.calnoria.monstergame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import garteto.creatures.AnimalCreature;
import garteto.data.Stats;
import garteto.game.GameState;
import garteto.grid.BreedPopup;
import garteto.stage.GameStage;

/**
 * A breeding nest counts down, then a tap on its button sends the pair's egg to the nursery, until
 * the nursery is full.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BreedingScreenTest {

	@Test
	public void finishedCountdownOpensTheButtonAndItsTapHandsTheEggOn() throws Exception {
		Start.runToFarm(120);
		final GameStage stage = GameStage.instance;
		BreedingScreen found = null;
		AnimalCreature female = null;
		AnimalCreature male = null;
		// The farm must hold a breeding nest; if there are several, the last one in scene order is
		// used.
		for (Object node : stage.getSceneObjects()) {
			found = node instanceof BreedingScreen ? (BreedingScreen) node : found;
		}
		for (Object creature : stage.getItems()) {
			// Every item is cast to AnimalCreature. Gender 0 counts as female and any other value
			// as male, and the last of each is kept.
			if (((AnimalCreature) creature).getRoute().gender == 0) {
				female = (AnimalCreature) creature;
			} else {
				male = (AnimalCreature) creature;
			}
		}
		final BreedingScreen nest = found;
		GameState.getInstance().breed(female, male, null, nest.data.userItemId);
		// Frames are pumped until resetColor() hands back the record that breed() made.
		Start.pumpUntil(() -> nest.resetColor() != null);
		BreedPopup button = null;
		for (Actor actor : nest.getChildren()) {
			button = actor instanceof BreedPopup ? (BreedPopup) actor : button;
		}
		final BreedPopup breedButton = button;
		String done = RuntimeEnvironment.getApplication().getString(R.string.breed_completed);
		Stats record = nest.resetColor();
		assertTrue(breedButton.isVisible());
		// Before the countdown ends, the button shows but ignores touches, and its label is not
		// yet the completed text.
		assertEquals(Touchable.disabled, breedButton.getTouchable());
		assertFalse(record.finished);
		assertFalse(done.equals(label(breedButton)));

		// What a speed-up does: the next tick of the nest's timer finishes the breeding.
		record.countdown = 0;
		Start.pumpUntil(() -> breedButton.getTouchable() == Touchable.enabled);
		assertTrue(record.finished);
		assertEquals(done, label(breedButton));

		final int creatures = GameState.getInstance().getCurrentCage().creatures.size();
		// Brings the nest on screen, as the pair's icon in the creature menu does.
		stage.worldView.showBreedingScreen(nest);
		// Two seconds of frames let the pan finish, so the button sits at its final place when it
		// is tapped.
		final long panned = System.currentTimeMillis() + 2000L;
		Start.pumpUntil(() -> System.currentTimeMillis() > panned);
		tap(breedButton);
		Start.pumpUntil(() -> GameState.getInstance().getCurrentCage().creatures.size() == creatures + 1);
		assertEquals("egg", GameState.getInstance().getCurrentCage().creatures.get(creatures).getStageName());
		// After the first egg the queue holds 1. With a limit of 3, loop passes 1 and 2 raise it
		// to 2 and 3, and pass 3 is refused because the queue already holds 3.
		Start.pumpUntil(() -> stage.getActiveTask().getQueue().size() == 1);
		assertEquals(0, nest.getSelectedItems().size());
		assertFalse(GameState.getInstance().getUserData().stats.contains(record));
		assertTrue(female.getSprite().isVisible() && male.getSprite().isVisible());

		// The nursery takes an egg into a slot of its own up to its creature limit; past it, a
		// finished breeding is refused with the no-place message and no egg is made.
		final int limit = stage.getActiveTask().data.creatureLimit;
		for (int eggs = 1; eggs <= limit; eggs++) {
			// The old record is kept so the wait below can tell the new breeding's record from the
			// one just handed on.
			final Stats previous = nest.resetColor();
			GameState.getInstance().breed(female, male, null, nest.data.userItemId);
			Start.pumpUntil(() -> nest.resetColor() != null && nest.resetColor() != previous);
			nest.resetColor().countdown = 0;
			Start.pumpUntil(() -> breedButton.getTouchable() == Touchable.enabled);
			final int before = GameState.getInstance().getCurrentCage().creatures.size();
			final int queued = eggs + 1;
			tap(breedButton);
			if (eggs < limit) {
				Start.pumpUntil(() -> stage.getActiveTask().getQueue().size() == queued && GameState.getInstance().getCurrentCage().creatures.size() == before + 1);
			} else {
				Start.pumpUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().equals(RuntimeEnvironment.getApplication().getString(R.string.no_place_kindergarden)));
				assertEquals(before, GameState.getInstance().getCurrentCage().creatures.size());
				assertEquals(limit, stage.getActiveTask().getQueue().size());
			}
		}
	}

	/** A tap on the button's background image. */
	private static void tap(BreedPopup button) {
		// The first child is taken as the background image. The tap goes through the stage's
		// touchDown and touchUp at its centre in screen coordinates, so stage hit testing picks
		// the receiving actor, unlike Start.tap, which fires at the actor itself.
		Actor bg = button.getChildren().first();
		Vector2 at = GameStage.instance.stageToScreenCoordinates(bg.localToStageCoordinates(new Vector2(bg.getWidth() / 2, bg.getHeight() / 2)));
		GameStage.instance.touchDown((int) at.x, (int) at.y, 0, 0);
		GameStage.instance.touchUp((int) at.x, (int) at.y, 0, 0);
	}

	/**
	 * Returns the text of the first Label among the button's children, or null if there is none.
	 */
	private static String label(BreedPopup button) {
		for (Actor actor : button.getChildren()) {
			if (actor instanceof Label) {
				return ((Label) actor).getText().toString();
			}
		}
		return null;
	}

}
