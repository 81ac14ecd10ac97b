/*
 * Reads one world configuration row: its id, item, type, level range, count limit and world type.
 * It then mirrors maxLevel and maxCount into toLevel and limit.
 */
package garteto.data;

import org.json.JSONException;
import org.json.JSONObject;

public class WorldConfig
{
    public int configId;
    public int itemId;
    public String type;
    public int minLevel;
    public int maxLevel;
    public int maxCount;
    public String worldType;
    /* maxLevel and maxCount under the names the shop reads */
    public int toLevel;
    public int limit;
    
    public WorldConfig(final JSONObject jsonObject) {
        this.minLevel = 0;
        this.maxLevel = 0;
        this.maxCount = 0;
        this.worldType = "world";
        try {
            this.configId = jsonObject.getInt("id");
            this.itemId = jsonObject.optInt("item_id", 0);
            this.type = jsonObject.optString("type", "");
            this.minLevel = jsonObject.getInt("min_level");
            this.maxLevel = jsonObject.getInt("max_level");
            this.maxCount = jsonObject.getInt("max_count");
            // Without a fallback, optString gives "" when world_type is missing, so the "world"
            // default survives only when an earlier required key threw.
            this.worldType = jsonObject.optString("world_type");
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        // Set after the try, so the aliases match maxLevel and maxCount even when parsing stopped
        // early.
        this.toLevel = this.maxLevel;
        this.limit = this.maxCount;
    }
}
