/*
 * Completes the action dialog for a construction item on a level node. It stamps a fresh
 * remove-date token on the item and stores it, then shows the node's progress bar with the item's
 * elapsed and claim times. Finally it applies reward change 5, flags map items for sync and
 * applies the cage for the current profile.
 */
package garteto.game;

import garteto.breeding.LevelNode;
import garteto.data.ConstructionItem;
import garteto.database.GameDatabase;
import garteto.util.TextUtils;

class NameSetCallback implements ActionDialog.Callback {
    final CageDataStore cageDataStore;
    private final ConstructionItem item;
    private final LevelNode level;

    NameSetCallback(CageDataStore cageDataStore, ConstructionItem constructionItem, LevelNode levelNode) {
        this.cageDataStore = cageDataStore;
        this.item = constructionItem;
        this.level = levelNode;
    }

    @Override
    public void onFinished() {
        // The same token is kept on the item and written to the database, so the copy in memory
        // and the stored copy match.
        this.item.removeDate = TextUtils.createToken();
        GameDatabase.getInstance().setRemoveDate(this.item, this.item.removeDate);
        this.level.showProgressBar();
        this.level.progressBar.setProgress(this.item.elapsedSeconds, 0, this.item.claimTimeSeconds);
        ResourceRewardManager.getInstance().applyChange(5, this.item, false);
        PreferencesManager.getInstance().setSyncMapItems(true);
        this.cageDataStore.applyCage(GameState.getInstance().getProfile().id, false);
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onCancelled() {
    }
}
