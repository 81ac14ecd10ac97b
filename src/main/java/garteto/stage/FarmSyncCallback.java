/*
 * Timer callback that builds a change set for the stage's current cage and stores it in
 * preferences for a later server sync. Scene nodes go in when they are locked or blocked, or when
 * they are a highlighted food item. Creatures go in only when their stage, upgrade level or feed
 * level differs from the saved copy. The creatures list, the items list and a combined cage object
 * are stored under separate keys, and the cage object is not written when both lists are empty.
 * Any exception is printed and that tick is dropped.
 */
package garteto.stage;

import org.json.JSONArray;
import org.json.JSONObject;

import garteto.util.GameSettings;
import garteto.util.TimedTrigger;
import garteto.breeding.LevelNode;
import garteto.data.FarmItem;
import garteto.data.Parrot;
import garteto.creatures.CreatureActor;
import garteto.game.GameState;
import garteto.game.PreferencesManager;

class FarmSyncCallback implements TimedTrigger.Callback {

    final GameStage stage;

    FarmSyncCallback(final GameStage stage) {
        this.stage = stage;
    }

    // Collects the changed items and creatures of the current cage and stores them for syncing.
    @Override
    public void onTrigger(final TimedTrigger timedTrigger) {
        try {
            // No sync happens without a cage theme, in mode index 2, or for a cage that is not in
            // the player's cage list.
            if (this.stage.theme == null || GameSettings.modeIndex == 2 || !GameState.getInstance().playerData.cages.contains(this.stage.theme)) {
                return;
            }
            final JSONArray syncItems = new JSONArray();
            // Every sceneObjects entry is cast to LevelNode; any other type throws
            // ClassCastException, which the outer catch prints, and the whole tick is lost.
            for (int i = 0; i < this.stage.sceneObjects.size(); ++i) {
                final LevelNode levelNode = (LevelNode) this.stage.sceneObjects.get(i);
                // A node that meets several conditions still produces one JSON object, and each
                // true condition adds its own field to it.
                if (levelNode.locked || levelNode.isBlocked || (levelNode.isHighlighted && levelNode.data.itemType.equals(FarmItem.foodType))) {
                    final JSONObject itemJson = new JSONObject();
                    itemJson.put("user_item_id", levelNode.data.userItemId);
                    itemJson.put("user_cage_id", levelNode.data.userCageId);
                    if (levelNode.locked) {
                        final StringBuilder sb = new StringBuilder();
                        sb.append("dir:");
                        int n;
                        if (levelNode.getContent().isFacingRight()) {
                            n = 1;
                        }
                        else {
                            n = 0;
                        }
                        // Position is one string, such as dir:1,x:3,y:5,onOff: followed by the on
                        // value, for a right-facing node at 3,5.
                        itemJson.put("position", sb.append(n).append(",x:").append(levelNode.data.posX).append(",y:").append(levelNode.data.posY).append(",onOff:").append(levelNode.data.on));
                    }
                    if (levelNode.isBlocked) {
                        // claim_seconds carries the node's raw timestamp.
                        itemJson.put("claim_seconds", levelNode.data.timestamp);
                    }
                    if (levelNode.isHighlighted && levelNode.data.itemType.equals(FarmItem.foodType)) {
                        itemJson.put("food_item_state", levelNode.data.foodItemState);
                    }
                    syncItems.put((Object)itemJson);
                }
            }
            // This stays null until a changed creature is found, so null means no creature
            // changed.
            JSONArray syncBirds = null;
            for (int j = 0; j < this.stage.items.size(); ++j) {
                final JSONObject birdJson = new JSONObject();
                final CreatureActor creatureActor = (CreatureActor) this.stage.items.get(j);
                final Parrot route = creatureActor.getRoute();
                // A creature with no saved copy is skipped entirely and never sent.
                final Parrot savedParrot = this.stage.findItemInfo(route.userParrotId);
                if (savedParrot != null) {
                    if (savedParrot != null) {
                        // Unchanged means the same stage, upgrade level and feed level; a saved
                        // feed level of 2 against a live 3 sends the creature.
                        if (route.stage == savedParrot.stage && savedParrot.upgradeLevel == route.upgradeLevel) {
                            if (savedParrot.currentFeedLevel == route.currentFeedLevel) {
                                continue;
                            }
                        }
                    }
                    birdJson.put("user_parrot_id", route.userParrotId);
                    birdJson.put("stage", route.getStageName());
                    birdJson.put("upgrade_level", route.upgradeLevel);
                    birdJson.put("current_feed_level", route.currentFeedLevel);
                    if (syncBirds == null) {
                        syncBirds = new JSONArray();
                    }
                    syncBirds.put((Object)birdJson);
                }
            }
            // Each list is saved only when it has entries, so a tick with no changes in one list
            // leaves that key's earlier value in place.
            if (syncBirds != null) {
                PreferencesManager.getInstance().setSyncBirds(syncBirds.toString());
            }
            if (syncItems.length() != 0) {
                PreferencesManager.getInstance().setSyncItems(syncItems.toString());
            }
            // When nothing changed, the stored cage data keeps its earlier value.
            if (syncBirds == null && syncItems.length() == 0) {
                return;
            }
            final JSONObject cageData = new JSONObject();
            cageData.put("user_cage_id", this.stage.theme.userItemId);
            // syncBirds is null when only items changed, and org.json's put then leaves the
            // creatures key out.
            cageData.put("creatures", (Object)syncBirds);
            cageData.put("items", (Object)syncItems);
            // RequestCallback sets this key to an empty string once a sync succeeds.
            PreferencesManager.getInstance().setSyncCageData(cageData.toString());
        }
        catch (Exception ex) {
            // Any failure, including a JSONException, only prints the trace; the next tick builds
            // the change set again from the start.
            ex.printStackTrace();
        }
    }
}
