/*
 * When a creature is touched, searches the stage theme's stats for a breeding slot whose count or
 * maxCount equals the creature's userCageId. On a match, the BreedingScreen found by the slot's
 * bonus is shown. Otherwise, if the shop has loaded and lists matching creatures for the
 * creature's itemId, a CreatureDialog2 is added behind the HUD.
 */
package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.stage.GameStage;
import garteto.breeding.BreedingScreen;
import garteto.breeding2.CreatureDialog2;
import garteto.data.Stats;
import garteto.creatures.AnimalCreature;
import garteto.game.ShopManager;

import java.util.ArrayList;

class SelectItemListener extends InputListener {
	
	final ActionMenu owner; 
	private final AnimalCreature item;
	
	/**
	 * Instantiates a new select item listener.
	 * 
	 * @param owner the owner
	 * @param item the item
	 */
	SelectItemListener(ActionMenu owner, AnimalCreature item) {
		this.owner = owner;
		this.item = item;
	}
	
	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		/* Find breeding slot */
		ArrayList<Stats> stats = 	GameStage.instance.theme.stats;
		Stats slot = null;
		// The first matching entry wins: with a userCageId of 7 and entries whose counts are 3 and
		// then 7, the second entry is picked and the loop stops.
		for(int i=0; i<stats.size(); i++) {
			if(Integer.valueOf(item.getItem().userCageId) == stats.get(i).count || 
					Integer.valueOf(item.getItem().userCageId) == stats.get(i).maxCount) {
				slot = stats.get(i);
				break;
			}
		}
		if(slot == null) {
			if(ShopManager.loaded) {
				// If the shop is not loaded or lists no matching creatures, nothing is shown, yet
				// the touch is still claimed.
				if(ShopManager.getInstance().findCreature(item.getItem().itemId).matchingCreatures.size() != 0){
					CreatureDialog2 dialog = new CreatureDialog2("", owner.screen.uiSkin, MonsterGame.getInstance().activity, item, owner.screen);
					// addActorBefore puts the dialog ahead of the HUD in the root's child order,
					// so the HUD draws over it.
					owner.screen.getRoot().addActorBefore(owner.screen.getHud(), dialog);
				}
			}
		} else {
			// The slot's bonus, converted to a string, is the id used to look up the
			// BreedingScreen.
			BreedingScreen screen = owner.screen.findQuestById(String.valueOf(slot.bonus));
			owner.screen.worldView.showBreedingScreen(screen);
		}
		return true;
	}
}
