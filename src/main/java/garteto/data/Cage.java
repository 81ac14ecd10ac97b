package garteto.data;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A player's cage (a world on the farm map): its items, creatures and breeding pairs, read from
 * the server's cage JSON. The list entry carries the ids, names and type; the details (items,
 * birds, breeding) come with it or later through update.
 */
public class Cage
{
    public static String DEFAULT_KEY = "world";
    /** The default map's theme: its map name, which setThemeMusic compares with. */
    public static String THEME_NORMAL = DEFAULT_KEY;
    public static String THEME_HADES = "hades";
    /** Profiles with this theme use the "h" worker skins. */
    public static String alternateTheme = THEME_HADES;
    /** Folder of the background skeleton under gfx/bg_$/. */
    public static String background = DEFAULT_KEY;
    public static String BREED_TYPE = "breed";
    public static String earthType = FarmItem.earthType;
    public static String waterType = FarmItem.waterType;
    public static String hadesType = "hades";
    public static String hintCurrency = "coin";

    /** A pack of item art: embedded in the assets or downloaded to the cache. */
    public static class CageItem
    {
        public String name;
        public String packId;
        public String path;
        public String folder;
        public String atlasId;
        public boolean embed;
        public boolean embedded;
        public boolean internal;
    }

    public String id;
    public String cageId;
    public String userItemId;
    public String userId;
    public String ownerId;
    public String name;
    public String mapName;
    public String music;
    public String themeId;
    public String themeCode;
    public String type;
    public String itemType;
    public String elementType;
    public int index;
    public int cageSize;
    public JSONObject config;
    public String back;
    public boolean backCached;
    public boolean loaded;
    public boolean dataLoaded;
    public boolean resourcesLoaded;
    public boolean reload;
    public ArrayList<FarmItem> items = new ArrayList<FarmItem>();
    public ArrayList<Parrot> creatures = new ArrayList<Parrot>();
    public ArrayList<Stats> stats = new ArrayList<Stats>();
    public HashMap<String, CageItem> itemPacks = new HashMap<String, CageItem>();

    public Cage(final JSONObject json, final int index) throws JSONException {
        this.index = index;
        this.id = json.getString("user_cage_id");
        this.cageId = this.id;
        this.userItemId = this.id;
        this.userId = json.optString("user_id", "");
        this.ownerId = this.userId;
        this.name = json.optString("name", "");
        this.mapName = json.optString("map_name", DEFAULT_KEY);
        this.music = json.optString("cage_id", "");
        this.themeCode = json.optString("current_theme", THEME_NORMAL);
        this.themeId = this.themeCode;
        this.type = json.optString("type", earthType);
        this.itemType = this.type;
        this.elementType = this.type;
        this.back = json.optString("back", null);
        this.config = json.optJSONObject("config");
        if (json.has("items") || json.has("birds")) {
            this.update(json);
        }
    }

    /** The same cage: a reloaded game state reads each cage anew, with its user_cage_id. */
    @Override
    public boolean equals(final Object other) {
        return other instanceof Cage && this.id.equals(((Cage)other).id);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    /** Reads the details: "items" (FarmItem JSON), "birds" (Parrot JSON) and "breeding" (Stats JSON). */
    public void update(final JSONObject json) throws JSONException {
        this.items.clear();
        this.creatures.clear();
        this.stats.clear();
        final JSONArray items = json.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); ++i) {
            this.items.add(new FarmItem(items.getJSONObject(i)));
        }
        final JSONArray birds = json.optJSONArray("birds");
        for (int i = 0; birds != null && i < birds.length(); ++i) {
            this.creatures.add(new Parrot(birds.getJSONObject(i)));
        }
        final JSONArray breeding = json.optJSONArray("breeding");
        for (int i = 0; breeding != null && i < breeding.length(); ++i) {
            this.stats.add(new Stats(breeding.getJSONObject(i)));
        }
        this.refresh();
        this.dataLoaded = true;
    }

    public void loadDetails(final JSONObject json) throws JSONException {
        this.update(json);
    }

    /** Recounts the creatures after one was added or removed. */
    public void refresh() {
        this.cageSize = this.creatures.size();
    }

    /** Links the creature to the habitat item it now lives in. */
    public void addCreature(final String userParrotId, final String habitatId) {
        for (final Parrot parrot : this.creatures) {
            if (parrot.userParrotId.equals(userParrotId)) {
                parrot.userItemId = habitatId;
                parrot.linkNames();
            }
        }
    }

    /** The creatures of the given breed (colour folder). */
    public ArrayList findParrots(final String breed) {
        final ArrayList found = new ArrayList();
        for (final Parrot parrot : this.creatures) {
            if (parrot.colors.equals(breed)) {
                found.add(parrot);
            }
        }
        return found;
    }

    public int getItemCount(final int itemId) {
        int count = 0;
        for (final FarmItem item : this.items) {
            if (String.valueOf(itemId).equals(item.itemId)) {
                ++count;
            }
        }
        return count;
    }

    public int getCategoryCount(final String category) {
        int count = 0;
        for (final FarmItem item : this.items) {
            if (category.equals(item.type)) {
                ++count;
            }
        }
        return count;
    }

    /** The price of all items with this id. */
    public int getValue(final int itemId) {
        int value = 0;
        for (final FarmItem item : this.items) {
            if (String.valueOf(itemId).equals(item.itemId)) {
                value += item.price;
            }
        }
        return value;
    }

    public int getTotalValue() {
        int value = 0;
        for (final FarmItem item : this.items) {
            value += item.price;
        }
        return value;
    }

    /** The coins the items of this type sell for. */
    public int getMoneyForType(final String type) {
        int money = 0;
        for (final FarmItem item : this.items) {
            if (type.equals(item.type)) {
                money += item.sellPriceCoins;
            }
        }
        return money;
    }

    /** The gender the cage has fewer of: 1 male, 0 female, -1 (random) when even. */
    public int getGender() {
        int males = 0;
        int females = 0;
        for (final Parrot parrot : this.creatures) {
            if (parrot.gender == 1) {
                ++males;
            }
            else {
                ++females;
            }
        }
        return males < females ? 1 : (females < males ? 0 : -1);
    }
}
