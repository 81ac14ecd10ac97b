/*
 * Builds one cage's configuration from a JSON object. It reads the claim and state-change amounts
 * and periods, the creature limit, the upgrade size and level, a claim type code and up to five
 * points. Missing numeric keys fall back to 0, except upgrade_level, which falls back to 1. The
 * points come from an optional nested item_params object; without it the four walk points stay at
 * (0,0) and point1 stays null.
 */
package garteto.data;

import com.badlogic.gdx.math.Vector2;

import org.json.JSONObject;

public class CageConfig
{
    public int claimAmount;
    public int claimPeriod;
    /**
     * Code for the claim_type string: 1 for "money", 2 for "food", and 0 for anything else,
     * including a missing key.
     */
    public int claimType;
    /**
     * Read from the key "state_creature_limit", not from "creature_limit".
     */
    public int creatureLimit;
    public int maxClaimAmount;
    /**
     * Stays null unless item_params has both point1X and point1Y, whereas the walk points start as
     * zero vectors.
     */
    public Vector2 point1;
    public int state;
    public int stateChangeExp;
    public int stateChangeFeather;
    public int stateChangeMoney;
    public int stateChangePeriod;
    public int upgradeHeight;
    public int upgradeLevel;
    public int upgradeWidth;
    public Vector2 walkPoint1;
    public Vector2 walkPoint2;
    public Vector2 walkPoint3;
    public Vector2 walkPoint4;
    
    public CageConfig(final JSONObject jsonObject) {
        // These defaults match the fallbacks given to optInt below, so a missing key ends with the
        // same value either way.
        this.state = 0;
        this.claimType = 0;
        this.claimAmount = 0;
        this.maxClaimAmount = 0;
        this.claimPeriod = 0;
        this.stateChangeMoney = 0;
        this.stateChangeFeather = 0;
        this.stateChangePeriod = 0;
        this.stateChangeExp = 0;
        this.creatureLimit = 0;
        this.upgradeWidth = 0;
        this.upgradeHeight = 0;
        this.upgradeLevel = 1;
        this.walkPoint1 = new Vector2();
        this.walkPoint2 = new Vector2();
        this.walkPoint3 = new Vector2();
        this.walkPoint4 = new Vector2();
        this.state = jsonObject.optInt("state", 0);
        this.claimAmount = jsonObject.optInt("claim_amount", 0);
        this.maxClaimAmount = jsonObject.optInt("max_claim_amount", 0);
        this.claimPeriod = jsonObject.optInt("claim_period", 0);
        this.stateChangeMoney = jsonObject.optInt("state_change_money", 0);
        this.stateChangeFeather = jsonObject.optInt("state_change_feather", 0);
        this.stateChangePeriod = jsonObject.optInt("state_change_period", 0);
        this.stateChangeExp = jsonObject.optInt("state_change_exp", 0);
        this.creatureLimit = jsonObject.optInt("state_creature_limit", 0);
        this.upgradeWidth = jsonObject.optInt("upgrade_width", 0);
        this.upgradeHeight = jsonObject.optInt("upgrade_height", 0);
        this.upgradeLevel = jsonObject.optInt("upgrade_level", 1);
        // Because the fallback is "", a missing claim_type matches neither name and claimType
        // stays 0.
        final String optString = jsonObject.optString("claim_type", "");
        if (optString.equals("money")) {
            this.claimType = 1;
        }
        else if (optString.equals("food")) {
            this.claimType = 2;
        }
        final JSONObject itemParams = jsonObject.optJSONObject("item_params");
        if (itemParams == null) {
            return;
        }
        // -1 is the fallback for a missing coordinate. A point is replaced only when both of its
        // coordinates are present and neither is exactly -1, so a stored coordinate of -1 reads as
        // absent. Example: walk2X 3.5 with no walk2Y leaves walkPoint2 at (0,0).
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
}
