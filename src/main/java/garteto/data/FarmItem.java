/*
 * Models an item on the farm. It can be built empty, from an id, type and type id, or from a
 * server JSON object carrying prices, position, footprint, claim and state-change data and
 * optional walk points. The static strings name the item kinds that type is compared against, with
 * TYPE_ aliases for how screens treat them. Every constructor first sets the same defaults; the id
 * and JSON constructors then call linkNames so the alias fields mirror the source fields. copy
 * starts from the no-arg defaults and carries over a chosen subset of fields.
 */
package garteto.data;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FarmItem
{
    public static String breedType = "breed";
    public static String collectType = "collect";
    public static String decorativeType = "decorative";
    public static String earthType = "earth";
    public static String foodType = "food";
    public static String habitatType = "habitat";
    public static String mapType = "map";
    public static String nurseryType = "nursery";
    public static String racingType = "racing";
    public static String templeType = "temple";
    public static String waterType = "water";
    /* How GameStage.loadUpFrames reads each kind's regions; ScreenFactory splits them at flags. */
    public static String TYPE_BUILDING = foodType;
    public static String TYPE_SINGLE = decorativeType;
    public static String TYPE_LAYERED = breedType;
    public static String TYPE_OVERLAY = collectType;
    public static String TYPE_MULTI_LAYER = nurseryType;
    /* GameStage.getCollectableObjects hands these on as HelpIconActors: the habitats. */
    public static String TYPE_COLLECTABLE = habitatType;
    public Vector2 anchor;
    /**
     * "money" by default; the JSON constructor replaces it with "none" when claim_type is missing.
     */
    public String claimType;
    /**
     * Parsed from "collected_amount" as a float; 0 when missing.
     */
    public float collectedAmount;
    public int creatureGene;
    public int creatureLimit;
    public float currentValue;
    public int currentFarmContract;
    public int slot;
    public int foodGrowTime;
    public int foodItemState;
    public int state;
    public int stateChangeTime;
    public int stateChangeFeather;
    public int stateChangePeriod;
    public int stateChangeMoney;
    public int stateChangeExp;
    /**
     * Starts true, but the JSON constructor sets it false when state_change_claimed is missing or
     * 0.
     */
    public boolean stateChangeClaimed;
    public Vector2 target;
    public Vector2 spawn;
    public Vector2 exit;
    public String description;
    public int buyExp;
    public int buyPriceFeather;
    public int sellPriceFeather;
    public String godId;
    public int flags;
    public int maxValue;
    public int claimTime;
    public int claimPeriod;
    public int claimAmount;
    public int maxClaimAmount;
    public int spawnCount;
    /**
     * Footprint in tiles, 1 by 1 by default; the JSON constructor replaces both sides with the
     * upgrade size when that size is fully set.
     */
    public int heightInTiles;
    public String itemId;
    /**
     * True when the first part of the position string holds anything but "1".
     */
    public boolean mirrored;
    public String name;
    public boolean on;
    public String packId;
    public Vector2 pos;
    public int posX;
    public int posY;
    /**
     * Read only for items whose type is "food"; otherwise it stays null.
     */
    public String positionType;
    public float scale;
    public int sellPriceCoins;
    public int level;
    public int price;
    public String type;
    public int typeId;
    public String userCageId;
    public String userItemId;
    public int upgradeCost;
    public ArrayList extras;
    /**
     * -1 when z_index is missing.
     */
    public int zIndex;
    public int groupId;
    public int gridX;
    public int gridY;
    /**
     * 0 from the no-arg and id constructors, but 1 when the JSON constructor finds no
     * upgrade_level.
     */
    public int upgradeLevel;
    public int upgradeHeight;
    public int upgradeWidth;
    public int entryX;
    public int entryY;
    public int rank;
    public int quantity;
    public ArrayList subtypes;
    public int widthInTiles;
    public long timestamp;
    /**
     * The walk points are zero vectors until item_params supplies both coordinates, while point1
     * stays null in that case.
     */
    public Vector2 walkPoint1;
    public Vector2 walkPoint2;
    public Vector2 walkPoint3;
    public Vector2 walkPoint4;
    public Vector2 point1;
    /* The same values under the names the farm screens read; linkNames sets them. */
    public String id;
    public String itemType;
    public String assetName;
    public int exp;
    public int coins;
    /* State the farm screens keep on the item. */
    public long claimSeconds;
    
    /**
     * Returns copy(), so the clone shares the subtypes list and lacks every field that copy leaves
     * out.
     */
    @Override
    public Object clone() {
        return this.copy();
    }
    
    /**
     * Sets the defaults that all three constructors share; copy starts from this one.
     */
    public FarmItem() {
        this.name = "Untitled";
        this.claimTime = 0;
        this.collectedAmount = 0.0f;
        this.claimAmount = 0;
        this.maxClaimAmount = 0;
        this.timestamp = 0L;
        this.claimType = "money";
        this.claimPeriod = 0;
        this.zIndex = -1;
        this.subtypes = new ArrayList();
        this.widthInTiles = 1;
        this.heightInTiles = 1;
        this.entryX = 0;
        this.entryY = 0;
        this.mirrored = false;
        this.on = false;
        this.state = 0;
        this.stateChangeTime = 0;
        this.stateChangeMoney = 0;
        this.stateChangeFeather = 0;
        this.stateChangePeriod = 0;
        this.stateChangeExp = 0;
        this.walkPoint1 = new Vector2();
        this.walkPoint2 = new Vector2();
        this.walkPoint3 = new Vector2();
        this.walkPoint4 = new Vector2();
        this.stateChangeClaimed = true;
        this.foodItemState = 0;
        this.currentFarmContract = 0;
        this.foodGrowTime = 0;
        this.slot = 0;
        this.groupId = 0;
        this.creatureLimit = 0;
        this.upgradeWidth = 0;
        this.upgradeHeight = 0;
        this.upgradeLevel = 0;
        this.flags = 0;
        this.extras = new ArrayList();
    }
    
    /**
     * Sets the shared defaults and only the item id, type and type id, then links the alias names.
     */
    public FarmItem(final String itemId, final String type, final int typeId) {
        this.name = "Untitled";
        this.claimTime = 0;
        this.collectedAmount = 0.0f;
        this.claimAmount = 0;
        this.maxClaimAmount = 0;
        this.timestamp = 0L;
        this.claimType = "money";
        this.claimPeriod = 0;
        this.zIndex = -1;
        this.subtypes = new ArrayList();
        this.widthInTiles = 1;
        this.heightInTiles = 1;
        this.entryX = 0;
        this.entryY = 0;
        this.mirrored = false;
        this.on = false;
        this.state = 0;
        this.stateChangeTime = 0;
        this.stateChangeMoney = 0;
        this.stateChangeFeather = 0;
        this.stateChangePeriod = 0;
        this.stateChangeExp = 0;
        this.walkPoint1 = new Vector2();
        this.walkPoint2 = new Vector2();
        this.walkPoint3 = new Vector2();
        this.walkPoint4 = new Vector2();
        this.stateChangeClaimed = true;
        this.foodItemState = 0;
        this.currentFarmContract = 0;
        this.foodGrowTime = 0;
        this.slot = 0;
        this.groupId = 0;
        this.creatureLimit = 0;
        this.upgradeWidth = 0;
        this.upgradeHeight = 0;
        this.upgradeLevel = 0;
        this.flags = 0;
        this.extras = new ArrayList();
        this.itemId = itemId;
        this.type = type;
        this.typeId = typeId;
        this.linkNames();
    }
    
    /**
     * Keys read with getString, getInt or getJSONArray are required. A missing one throws
     * JSONException, which is caught and printed; the fields after it keep their defaults and
     * linkNames still runs. Keys read with opt calls fall back to the given values.
     */
    public FarmItem(final JSONObject jsonObject) {
        this.name = "Untitled";
        this.claimTime = 0;
        this.collectedAmount = 0.0f;
        this.claimAmount = 0;
        this.maxClaimAmount = 0;
        this.timestamp = 0L;
        this.claimType = "money";
        this.claimPeriod = 0;
        this.zIndex = -1;
        this.subtypes = new ArrayList();
        this.widthInTiles = 1;
        this.heightInTiles = 1;
        this.entryX = 0;
        this.entryY = 0;
        this.mirrored = false;
        this.on = false;
        this.state = 0;
        this.stateChangeTime = 0;
        this.stateChangeMoney = 0;
        this.stateChangeFeather = 0;
        this.stateChangePeriod = 0;
        this.stateChangeExp = 0;
        this.walkPoint1 = new Vector2();
        this.walkPoint2 = new Vector2();
        this.walkPoint3 = new Vector2();
        this.walkPoint4 = new Vector2();
        this.stateChangeClaimed = true;
        this.foodItemState = 0;
        this.currentFarmContract = 0;
        this.foodGrowTime = 0;
        this.slot = 0;
        this.groupId = 0;
        this.creatureLimit = 0;
        this.upgradeWidth = 0;
        this.upgradeHeight = 0;
        this.upgradeLevel = 0;
        this.flags = 0;
        this.extras = new ArrayList();
        try {
            this.userItemId = jsonObject.getString("user_item_id");
            this.itemId = jsonObject.getString("item_id");
            this.userCageId = jsonObject.getString("user_cage_id");
            // current_value arrives as a string and is parsed into a float. Level, price, the tile
            // sizes and the entry point are likewise parsed from strings, and a
            // NumberFormatException from any of them is not caught here.
            this.currentValue = Float.parseFloat(jsonObject.getString("current_value"));
            this.maxValue = jsonObject.getInt("max_value");
            this.packId = jsonObject.getString("pack_id");
            this.level = Integer.parseInt(jsonObject.getString("level"));
            this.price = Integer.parseInt(jsonObject.getString("price"));
            this.sellPriceCoins = jsonObject.getInt("sell_price_coins");
            this.buyPriceFeather = jsonObject.getInt("buy_price_feather");
            this.sellPriceFeather = jsonObject.getInt("sell_price_feather");
            this.buyExp = jsonObject.getInt("buy_exp");
            // With "" as the fallback, a missing type matches no kind name and positionType is
            // skipped.
            this.type = jsonObject.optString("type", "");
            this.name = jsonObject.getString("name");
            this.description = jsonObject.getString("description");
            this.typeId = jsonObject.getInt("type_id");
            this.zIndex = jsonObject.optInt("z_index", -1);
            // Example: "a:1,b:3,c:9" gives mirrored false, posX 3 and posY 9. Fewer than three
            // parts, or a part without ':', throws ArrayIndexOutOfBoundsException, which the
            // JSONException catch does not handle.
            final String[] split = jsonObject.getString("position").split(",");
            final String[] mirrorPart = split[0].split(":");
            this.mirrored = !mirrorPart[1].equals("1");
            final String[] xPart = split[1].split(":");
            this.posX = Integer.parseInt(xPart[1]);
            final String[] yPart = split[2].split(":");
            this.posY = Integer.parseInt(yPart[1]);
            this.widthInTiles = Integer.parseInt(jsonObject.getString("width_in_tiles"));
            this.heightInTiles = Integer.parseInt(jsonObject.getString("height_in_tiles"));
            this.entryX = Integer.parseInt(jsonObject.getString("entry_pointX"));
            this.entryY = Integer.parseInt(jsonObject.getString("entry_pointY"));
            if (this.type.equals("food")) {
                this.positionType = jsonObject.getString("position_type");
            }
            // on_off must be exactly 1 for on to be true.
            this.on = (jsonObject.getInt("on_off") == 1);
            this.upgradeLevel = jsonObject.optInt("upgrade_level", 1);
            this.creatureLimit = jsonObject.getInt("state_creature_limit");
            this.upgradeWidth = jsonObject.optInt("upgrade_width", 0);
            this.upgradeHeight = jsonObject.optInt("upgrade_height", 0);
            // Example: a 2 by 2 footprint with a 3 by 3 upgrade becomes 3 by 3, while an upgrade
            // of 3 by 0 leaves it at 2 by 2 because both upgrade sides must be non-zero.
            if (this.upgradeWidth != 0 && this.upgradeHeight != 0) {
                this.widthInTiles = this.upgradeWidth;
                this.heightInTiles = this.upgradeHeight;
            }
            this.collectedAmount = (float)jsonObject.optDouble("collected_amount", 0.0);
            this.claimTime = jsonObject.optInt("claim_time", 0);
            this.claimPeriod = jsonObject.optInt("claim_period", 0);
            this.claimAmount = jsonObject.optInt("claim_amount", 0);
            this.maxClaimAmount = jsonObject.optInt("max_claim_amount", 0);
            this.claimType = jsonObject.optString("claim_type", "none");
            // subtype is required; each entry is added as a string to the list that starts empty
            // above.
            final JSONArray jsonArray = jsonObject.getJSONArray("subtype");
            for (int i = 0; i < jsonArray.length(); ++i) {
                this.subtypes.add(jsonArray.getString(i));
            }
            this.state = jsonObject.optInt("state", 0);
            this.stateChangeTime = jsonObject.optInt("state_change_time", 0);
            this.stateChangeMoney = jsonObject.optInt("state_change_money", 0);
            this.stateChangeFeather = jsonObject.optInt("state_change_feather", 0);
            this.stateChangePeriod = jsonObject.optInt("state_change_period", 0);
            this.stateChangeExp = jsonObject.optInt("state_change_exp", 0);
            this.stateChangeClaimed = (jsonObject.optInt("state_change_claimed", 0) != 0);
            // Without a fallback, optString gives "" when god_id is missing.
            this.godId = jsonObject.optString("god_id");
            this.foodItemState = jsonObject.optInt("food_item_state", 0);
            this.currentFarmContract = jsonObject.optInt("current_farm_contract", 0);
            this.foodGrowTime = jsonObject.optInt("food_grow_time", 0);
            this.creatureGene = jsonObject.optInt("creature_gene", 0);
            // Without item_params the walk points keep their zero defaults and point1 stays null;
            // linkNames must still run before the early return.
            final JSONObject itemParams = jsonObject.optJSONObject("item_params");
            if (itemParams == null) {
                this.linkNames();
                return;
            }
            // -1 marks a missing coordinate. A point is set only when both of its coordinates are
            // present and neither equals -1.
            final float walk1X = (float)itemParams.optDouble("walk1X", -1.0);
            final float walk1Y = (float)itemParams.optDouble("walk1Y", -1.0);
            final float walk2X = (float)itemParams.optDouble("walk2X", -1.0);
            final float walk2Y = (float)itemParams.optDouble("walk2Y", -1.0);
            final float walk3X = (float)itemParams.optDouble("walk3X", -1.0);
            final float walk3Y = (float)itemParams.optDouble("walk3Y", -1.0);
            final float walk4X = (float)itemParams.optDouble("walk4X", -1.0);
            final float walk4Y = (float)itemParams.optDouble("walk4Y", -1.0);
            final float point1X = (float)itemParams.optDouble("point1X", -1.0);
            final float point1Y = (float)itemParams.optDouble("point1Y", -1.0);
            if (walk1X != -1.0f && walk1Y != -1.0f) {
                this.walkPoint1 = new Vector2(walk1X, walk1Y);
            }
            if (walk2X != -1.0f && walk2Y != -1.0f) {
                this.walkPoint2 = new Vector2(walk2X, walk2Y);
            }
            if (walk3X != -1.0f && walk3Y != -1.0f) {
                this.walkPoint3 = new Vector2(walk3X, walk3Y);
            }
            if (walk4X != -1.0f && walk4Y != -1.0f) {
                this.walkPoint4 = new Vector2(walk4X, walk4Y);
            }
            if (point1X != -1.0f && point1Y != -1.0f) {
                this.point1 = new Vector2(point1X, point1Y);
            }
        }
        catch (final JSONException ex) {
            ex.printStackTrace();
        }
        // Also reached after a caught JSONException, so the alias names reflect a partial parse as
        // well.
        this.linkNames();
    }
    
    /** Copies the values to the names the farm screens read them under. */
    public void linkNames() {
        // The aliases are plain copies, so a later change to userItemId, type, itemId,
        // stateChangePeriod or stateChangeTime needs another call here. Note that exp comes from
        // stateChangePeriod and coins from stateChangeTime.
        this.id = this.userItemId;
        this.itemType = this.type;
        this.assetName = this.itemId;
        this.exp = this.stateChangePeriod;
        this.coins = this.stateChangeTime;
    }
    
    /**
     * Only the fields assigned below carry over. The walk points, point1, tile sizes, entry point,
     * upgrade values, positionType, godId, the food and contract state and the other unlisted
     * fields keep the no-arg defaults in the copy.
     */
    public FarmItem copy() {
        final FarmItem farmItem = new FarmItem();
        farmItem.userItemId = this.userItemId;
        farmItem.userCageId = this.userCageId;
        farmItem.itemId = this.itemId;
        farmItem.typeId = this.typeId;
        farmItem.type = this.type;
        farmItem.name = this.name;
        farmItem.description = this.description;
        farmItem.level = this.level;
        farmItem.price = this.price;
        farmItem.maxValue = this.maxValue;
        farmItem.currentValue = this.currentValue;
        farmItem.rank = this.rank;
        farmItem.sellPriceCoins = this.sellPriceCoins;
        farmItem.buyPriceFeather = this.buyPriceFeather;
        farmItem.sellPriceFeather = this.sellPriceFeather;
        farmItem.buyExp = this.buyExp;
        farmItem.quantity = this.quantity;
        farmItem.collectedAmount = this.collectedAmount;
        farmItem.claimTime = this.claimTime;
        farmItem.claimPeriod = this.claimPeriod;
        farmItem.claimAmount = this.claimAmount;
        farmItem.maxClaimAmount = this.maxClaimAmount;
        farmItem.claimType = this.claimType;
        farmItem.timestamp = this.timestamp;
        farmItem.zIndex = this.zIndex;
        farmItem.stateChangeTime = this.stateChangeTime;
        farmItem.state = this.state;
        farmItem.stateChangeMoney = this.stateChangeMoney;
        farmItem.stateChangeFeather = this.stateChangeFeather;
        farmItem.stateChangePeriod = this.stateChangePeriod;
        farmItem.stateChangeExp = this.stateChangeExp;
        farmItem.stateChangeClaimed = this.stateChangeClaimed;
        farmItem.creatureGene = this.creatureGene;
        farmItem.posX = this.posX;
        farmItem.posY = this.posY;
        farmItem.mirrored = this.mirrored;
        farmItem.on = this.on;
        farmItem.packId = this.packId;
        farmItem.creatureLimit = this.creatureLimit;
        farmItem.scale = this.scale;
        // The list itself is shared, not copied, so adding a subtype to either item shows in both.
        farmItem.subtypes = this.subtypes;
        // Recomputes the aliases from the copied fields instead of copying them.
        farmItem.linkNames();
        return farmItem;
    }
}
