package garteto.breeding2;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.breeding.LevelNode;
import garteto.game.GameState;
import garteto.game.ResourceRewardManager;
import garteto.stage.GameStage;

/**
 * Runs on the game thread after a successful sale. It hides the wait message, removes the stage
 * object by the dialog's itemId, drops the item's data from the farm list and pays its sell price.
 */
class SellRemoveTask implements Runnable {
	final SellResponseListener parent;
	
	private final LevelNode item;

	SellRemoveTask(SellResponseListener parent, LevelNode item) {
		this.parent = parent;      
		this.item = item;                    
	}

	@Override
	public void run() {
		MonsterGame.getInstance().activity.hideWaitMessage();
		// The stage may be gone when the response arrives; the farm list is updated either way.
		if (GameStage.instance != null) {
			GameStage.instance.removeObjectById(parent.dialog.itemId);
		}
		GameState.getInstance().getFarm().items.remove(this.item.data);
		ResourceRewardManager.getInstance().applyChange(9, this.item.data, true);
	}
}
