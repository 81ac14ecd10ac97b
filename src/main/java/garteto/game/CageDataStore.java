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
    // Items whose removal has finished and wait to be collected.
    private final ArrayList ready = new ArrayList();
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
        this.ready.clear();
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

    public void register(final TimedScreen screen) {
        if (!this.ready.contains(screen)) {
            this.ready.add(screen);
        }
    }

    public void unregister(final TimedScreen screen) {
        this.ready.remove(screen);
    }

    /**
     * An item found finished when the cage loads is ready to collect.
     */
    public void startCollecting(final LevelNode node) {
        if (node instanceof TimedScreen) {
            this.register((TimedScreen)node);
        }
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
     * A ready item is collected; one still being removed is offered a speed-up.
     */
    public void collectCage(final LevelNode node) {
        final ConstructionItem item = (ConstructionItem)node.data;
        if (this.ready.contains(node)) {
            this.ready.remove(node);
            GameDatabase.getInstance().deleteMapItem(item);
            this.objects.remove(item);
            node.remove();
            PreferencesManager.getInstance().setSyncMapItems(true);
            this.applyCage(GameState.getInstance().getProfile().id, false);
        }
        else if (!item.removeDate.equals("")) {
            final int cost = Transitions.cost(item.claimTimeSeconds - item.elapsedSeconds);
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
