/*
 * Reads one world food entry from JSON. The first missing required key stops reading and is
 * printed, leaving later fields at their defaults; world_type is optional, and when it is absent
 * optString yields an empty string that replaces the "world" initializer.
 */
package garteto.data;

import org.json.JSONException;
import org.json.JSONObject;

public class WorldFood {
	public WorldFood(JSONObject jObject) {
		try {
			this.foodId = jObject.getInt("id");
			this.foodName = jObject.getString("name");
			this.foodAmount = jObject.getInt("food_amount");
			this.price = jObject.getInt("price");
			this.claimPeriod = jObject.getInt("claim_period");
			this.upgradeLevel = jObject.getInt("upgrade_level");
			this.exp = jObject.getInt("exp");
			this.worldType = jObject.optString("world_type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int foodId;
	public String foodName;
	public int foodAmount;
	public int price;
	public int claimPeriod;
	public int upgradeLevel;
	public int exp;
	public String worldType = "world";
}
