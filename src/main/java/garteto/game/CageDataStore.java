package garteto.game;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

import garteto.breeding.BreedingScreen;
import garteto.breeding.LevelNode;
import garteto.breeding.TimedScreen;
import garteto.data.ConstructionItem;
import garteto.database.GameDatabase;
import garteto.server.ServerApi;
import garteto.stage.GameStage;

/**
 * The map items of the player's cage (kept in the database) and of a visited cage, and the
 * bookkeeping of their removal: started, sped up, ready to collect.
 */
public class CageDataStore
{
    private static CageDataStore instance;

    // The player's map items (ConstructionItem), read back from the database.
    public ArrayList objects = new ArrayList();
    // The map items of the cage being visited.
    public ArrayList mapItems = new ArrayList();
    private final HashMap cages = new HashMap();
    private final ArrayList userIds = new ArrayList();

    public static CageDataStore getInstance() {
        if (instance == null) {
            instance = new CageDataStore();
        }
        return instance;
    }

    public void clear() {
        GameDatabase.getInstance().deleteAllMapItems();
        this.objects.clear();
    }

    /**
     * The player's map items as the server holds them replace the stored ones.
     */
    public void replaceAll(final JSONArray items) throws JSONException {
        GameDatabase.getInstance().deleteAllMapItems();
        for (int i = 0; i < items.length(); ++i) {
            GameDatabase.getInstance().insertMapItem(items.getJSONObject(i));
        }
        this.objects = GameDatabase.getInstance().getAllMapItems();
        // The database keeps the removal state; the rest (picture, size, price, time) comes with the list.
        for (int i = 0; i < items.length(); ++i) {
            for (final Object object : this.objects) {
                if (((ConstructionItem)object).rowId == items.getJSONObject(i).getInt("id")) {
                    ((ConstructionItem)object).applyDetails(items.getJSONObject(i));
                }
            }
        }
    }

    public void setCages(final JSONArray items) throws JSONException {
        this.replaceAll(items);
    }

    public void mergeMapItems(final JSONArray items) throws JSONException {
        this.mapItems = new ArrayList();
        for (int i = 0; i < items.length(); ++i) {
            this.mapItems.add(new ConstructionItem(items.getJSONObject(i)));
        }
    }

    /**
     * The player claimed the cleared item: it leaves the map, the database and the server.
     */
    public void register(final TimedScreen screen) {
        final ConstructionItem item = (ConstructionItem)screen.data;
        GameDatabase.getInstance().deleteMapItem(item);
        this.objects.remove(item);
        GameStage.instance.goalObjects.remove(screen);
        GameStage.instance.worldView.removeBuilding(screen);
        PreferencesManager.getInstance().setSyncMapItems(true);
        this.applyCage(GameState.getInstance().getProfile().id, false);
    }

    /**
     * The removal's countdown has ended; the item waits for the player's tap.
     */
    public void unregister(final TimedScreen screen) {
    }

    /**
     * An item found finished when the cage loads waits for the player's tap, as after a countdown.
     */
    public void startCollecting(final LevelNode node) {
    }

    public BreedingScreen findQuest(final String id) {
        return GameStage.instance.findQuestById(id);
    }

    /**
     * Starts removing the map item: its price is paid when the player confirms.
     */
    public void sellItem(final ConstructionItem item) {
        new ActionDialog("Clear this for " + item.buyPrice + " coins?", new NameSetCallback(this, item, GameStage.instance.findGoalObject(item))).show();
    }

    /**
     * Clearing an item not yet started asks for its price; one being removed is offered a speed-up.
     */
    public void collectCage(final LevelNode node) {
        final ConstructionItem item = (ConstructionItem)node.data;
        if (item.removeDate.equals("")) {
            this.sellItem(item);
        }
        else if (!item.isFinished()) {
            final int cost = Transitions.cost(item.remainingSeconds);
            new ActionDialog("Finish now for " + cost + " feathers?", new ItemRewardCallback(this, item, cost)).show();
        }
    }

    /**
     * A sped-up item finishes at once.
     */
    public void placeItem(final LevelNode node) {
        final ConstructionItem item = (ConstructionItem)node.data;
        item.elapsedSeconds = item.claimTimeSeconds;
        item.remainingSeconds = 0;
    }

    /**
     * Sends the cage's map items while they wait for a sync; synced records the cage as stored.
     */
    public void applyCage(final String cageId, final boolean synced) {
        if (synced) {
            if (!this.userIds.contains(cageId)) {
                this.userIds.add(cageId);
            }
            return;
        }
        final JSONArray items = new JSONArray();
        for (int i = 0; i < this.objects.size(); ++i) {
            final ConstructionItem item = (ConstructionItem)this.objects.get(i);
            try {
                items.put(new org.json.JSONObject().put("id", item.rowId).put("item_id", item.sourceItemId).put("position", item.positionString).put("remove_date", item.removeDate).put("speed_up", item.speedUp));
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ServerApi.syncCageData(items.toString(), new ServerResponseListener(this));
    }

    public ArrayList getUserIds() {
        return this.userIds;
    }

    public void storeCage(final String cageId, final String mapName) {
        this.cages.put(cageId, mapName);
    }
}
