/*
 * Runnable that removes an item's actor from the world view, drops the item's data from the cage's
 * item list and sends four analytics events.
 */
package garteto.game;

import garteto.stage.GameStage;
import garteto.breeding.LevelNode;
import garteto.data.Cage;

class RemoveItemTask implements Runnable
{
    private final LevelNode item;
    final RemoveItemResponseHandler handler;
    
    RemoveItemTask(final RemoveItemResponseHandler handler, final LevelNode item) {
        this.handler = handler;
        this.item = item;
    }
    
    @Override
    public void run() {
        // Without a stage there is no actor to remove, but the cage data and analytics are still
        // handled.
        if (GameStage.instance != null) {
            GameStage.instance.worldView.removeActor(this.item);
        }
        // The item value, total value and type money are read before the item's data leaves the
        // cage list a few steps below.
        final Cage cage = this.handler.host.getCage();
        final int itemId = Integer.parseInt(this.item.data.itemId);
        final int itemValue = cage.getValue(itemId);
        final int totalValue = cage.getTotalValue();
        final int itemTypeMoney = cage.getMoneyForType(this.item.data.type);
        GameState.getInstance().getCage().items.remove(this.item.data);
        // Each cage-related event passes cageSize + 1; the last event uses the item id and its
        // state instead.
        Analytics.getInstance().track(2, itemValue, itemId, cage.cageSize + 1, null);
        Analytics.getInstance().track(8, totalValue, cage.cageSize + 1, -1, null);
        Analytics.getInstance().track(4, itemTypeMoney, cage.cageSize + 1, -1, null);
        Analytics.getInstance().track(16, -1, Integer.valueOf(this.item.data.itemId), this.item.data.state, 0);
    }
}
