/*
 * Completes a speed-up on a map construction item once its action dialog finishes. It records the
 * speed-up in the database and on the item, and applies reward change 10 with the item id. It then
 * places the matching goal object in the cage store, flags map items for sync and applies the cage
 * for the current profile.
 */
package garteto.game;

import garteto.stage.GameStage;
import garteto.data.ConstructionItem;
import garteto.database.GameDatabase;

class ItemRewardCallback implements ActionDialog.Callback {
    final CageDataStore cageDataStore;
    private final ConstructionItem item;
    private final int itemId;

    ItemRewardCallback(CageDataStore cageDataStore, ConstructionItem constructionItem, int i) {
        this.cageDataStore = cageDataStore;
        this.item = constructionItem;
        this.itemId = i;
    }

    @Override
    public void onFinished() {
        GameDatabase.getInstance().speedUpMapItem(this.item);
        this.item.speedUp = 1;
        ResourceRewardManager.getInstance().applyChange(10, Integer.valueOf(this.itemId), false);
        this.cageDataStore.placeItem(GameStage.instance.findGoalObject(this.item));
        PreferencesManager.getInstance().setSyncMapItems(true);
        this.cageDataStore.applyCage(GameState.getInstance().getProfile().id, false);
    }

    /**
     * Only completion changes state; starting and cancelling the dialog need no work here.
     */
    @Override
    public void onStarted() {
    }

    @Override
    public void onCancelled() {
    }
}
