/*
 * Applies the outcome of moving the selected creature onto the selected node. It first records the
 * creature in the cage and gives its item the node's user item id. On success it removes the
 * creature from the active task, optionally spends feathers and sets its stage to 2; on failure it
 * deactivates the target. It then replaces the creature's actor with one loaded at the node and
 * clears the selection.
 */
package garteto.game;

import garteto.breeding.HelpIconActor;
import garteto.breeding.LevelNode;
import garteto.stage.GameStage;
import garteto.creatures.AnimalCreature;
import garteto.creatures.CreatureActor;
import garteto.data.Parrot;
import garteto.util.TextUtils;
import garteto.gamescreen.GameScreen;

class ResultApplyTask implements Runnable
{
    private final boolean success;
    private final boolean collectFeathers;
    private final LevelNode target;
    private final HelpIconActor listener;
    final GameScreen host;
    
    ResultApplyTask(final GameScreen host, final boolean success, final boolean collectFeathers, final LevelNode target, final HelpIconActor listener) {
        this.host = host;
        this.success = success;
        this.collectFeathers = collectFeathers;
        this.target = target;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        // Needs both a selected creature and a selected node; the selection is read repeatedly
        // until it is cleared near the end.
        GameState.getInstance().getCage().addCreature(GameState.getInstance().getSelectedCreature().getItem().userCageId, GameState.getInstance().getSelectedNode().data.userItemId);
        final Parrot moved = GameState.getInstance().getSelectedCreature().getItem();
        // The chained assignment gives userItemId, habitatId and itemKey the same node id.
        moved.userItemId = moved.habitatId = moved.itemKey = GameState.getInstance().getSelectedNode().data.userItemId;
        if (this.success) {
            GameStage.instance.getActiveTask().removeCreature((AnimalCreature)GameState.getInstance().getSelectedCreature(), false);
            if (this.collectFeathers) {
                // positionType is converted with TextUtils.toInt and spent as feathers with type
                // 10, without text. It is then set to 0.
                final int feathers = TextUtils.toInt((float)GameState.getInstance().getSelectedCreature().getItem().positionType);
                ResourceRewardManager.getInstance().applyChange(10, feathers, false);
                GameState.getInstance().getSelectedCreature().getItem().positionType = 0;
            }
            GameState.getInstance().getSelectedCreature().getItem().stage = 2;
        }
        else {
            ((HelpIconActor)this.target).deactivate();
        }
        // The new actor is loaded before the old one is removed, while the selection still points
        // at the moved creature.
        final CreatureActor placeObject = this.host.loadCreature(GameState.getInstance().getSelectedCreature().getItem(), GameState.getInstance().getSelectedNode(), true, false);
        GameStage.instance.removeItem(GameState.getInstance().getSelectedCreature());
        GameStage.instance.addItem(placeObject);
        // The listener is deactivated before the selection is cleared, and its action 1 always runs
        // last.
        this.listener.deactivate();
        GameState.getInstance().setSelectedCreature(null);
        this.listener.handleAction(1);
    }
}
