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
            // Nothing is collected without a cage theme, when modeIndex is 2, or when the player's
            // cages do not include this one.
            if (this.stage.theme == null || GameSettings.modeIndex == 2 || !GameState.getInstance().playerData.cages.contains(this.stage.theme)) {
                return;
            }
            final JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < this.stage.sceneObjects.size(); ++i) {
                final LevelNode levelNode = (LevelNode) this.stage.sceneObjects.get(i);
                // A node is sent if locked, blocked, or highlighted food. One object can carry
                // several of the matching fields.
                if (levelNode.locked || levelNode.isBlocked || (levelNode.isHighlighted && levelNode.data.itemType.equals(FarmItem.foodType))) {
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("user_item_id", levelNode.data.userItemId);
                    jsonObject.put("user_cage_id", levelNode.data.userCageId);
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
                        // Text such as dir:1,x:3,y:5,onOff: followed by on, for a node facing
                        // right at 3,5. dir is 0 when facing left.
                        jsonObject.put("position", sb.append(n).append(",x:").append(levelNode.data.posX).append(",y:").append(levelNode.data.posY).append(",onOff:").append(levelNode.data.on));
                    }
                    if (levelNode.isBlocked) {
                        jsonObject.put("claim_seconds", levelNode.data.timestamp);
                    }
                    if (levelNode.isHighlighted && levelNode.data.itemType.equals(FarmItem.foodType)) {
                        jsonObject.put("food_item_state", levelNode.data.foodItemState);
                    }
                    jsonArray.put((Object)jsonObject);
                }
            }
            // Stays null until some creature differs from its saved copy, so an unchanged cage
            // stores no creature data.
            JSONArray jsonArray2 = null;
            for (int j = 0; j < this.stage.items.size(); ++j) {
                final JSONObject jsonObject2 = new JSONObject();
                final CreatureActor creatureActor = (CreatureActor) this.stage.items.get(j);
                final Parrot route = creatureActor.getRoute();
                final Parrot savedParrot = this.stage.findItemInfo(route.userParrotId);
                // Creatures with no saved info are skipped entirely and never sent.
                if (savedParrot != null) {
                    if (savedParrot != null) {
                        // A creature whose stage, upgrade level and feed level all match its saved
                        // copy gets no entry.
                        if (route.stage == savedParrot.stage && savedParrot.upgradeLevel == route.upgradeLevel) {
                            if (savedParrot.currentFeedLevel == route.currentFeedLevel) {
                                continue;
                            }
                        }
                    }
                    jsonObject2.put("user_parrot_id", route.userParrotId);
                    jsonObject2.put("stage", route.getStageName());
                    jsonObject2.put("upgrade_level", route.upgradeLevel);
                    jsonObject2.put("current_feed_level", route.currentFeedLevel);
                    if (jsonArray2 == null) {
                        jsonArray2 = new JSONArray();
                    }
                    jsonArray2.put((Object)jsonObject2);
                }
            }
            // Creature and item lists are stored separately, each only when it has entries.
            if (jsonArray2 != null) {
                PreferencesManager.getInstance().setSyncBirds(jsonArray2.toString());
            }
            if (jsonArray.length() != 0) {
                PreferencesManager.getInstance().setSyncItems(jsonArray.toString());
            }
            // When nothing changed, it returns before building the cage object, and earlier cage
            // sync data stays as it was.
            if (jsonArray2 == null && jsonArray.length() == 0) {
                return;
            }
            final JSONObject jsonObject3 = new JSONObject();
            jsonObject3.put("user_cage_id", this.stage.theme.userItemId);
            // jsonArray2 is null when only items changed, and org.json's put then leaves the
            // creatures key out.
            jsonObject3.put("creatures", (Object)jsonArray2);
            jsonObject3.put("items", (Object)jsonArray);
            PreferencesManager.getInstance().setSyncCageData(jsonObject3.toString());
        }
        catch (Exception ex) {
            // Any failure, JSON errors included, is logged. This firing then stores nothing
            // further.
            ex.printStackTrace();
        }
    }
}
