/*
 * Reads one feeding level from JSON and copies four of its values into the alias fields the
 * feeding slider reads. Reading stops at the first missing key: the error is printed, later fields
 * keep their initial values, and the aliases are still set.
 */
package garteto.data;

import org.json.JSONException;
import org.json.JSONObject;

public class ParrotFeeding {
		public int id;
		public int parrotId;
		public int level = 1;
		public int unitFeed = 0;
		public int maxFeed = 0;
		public int earningCoin = 0;
		public int exp = 1;
		/* The same values under the names the feeding slider reads. */
		public int stepValue;
		public int maxValue;
		public int requiredAmount;
		public int rewardId;
		
		public ParrotFeeding(JSONObject jObject) {
			try {
				this.id = jObject.getInt("id");
				this.parrotId = jObject.getInt("parrot_id");
				this.level = jObject.getInt("level");
				this.unitFeed = jObject.getInt("unit_feed");
				this.maxFeed = jObject.getInt("max_feed");
				this.earningCoin = jObject.getInt("earning_coin");
				this.exp = jObject.getInt("exp");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.stepValue = this.unitFeed;
			this.maxValue = this.maxFeed;
			this.requiredAmount = this.earningCoin;
			this.rewardId = this.exp;
		}
	}
