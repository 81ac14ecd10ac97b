package garteto.data;

import org.json.JSONObject;

/**
 * Plain counters; base and bonus start at zero like the other fields. A cage's breeding pair
 * (firstId and secondId, its quest and countdown) is read from JSON into the same holder.
 */
public class Stats{

	public boolean active;
	public boolean enabled;
	public int count;
	public int maxCount;
	public int level;
	public int limit;
	public int total;
	public int base = 0;
	public int bonus = 0;
	public int firstId;
	public int secondId;
	public int questId;
	public int countdown;
	public boolean finished;

	public Stats() {
	}

	public Stats(JSONObject json) {
		this.firstId = json.optInt("first_id");
		this.secondId = json.optInt("second_id");
		this.questId = json.optInt("quest_id");
		this.countdown = json.optInt("countdown");
		this.finished = json.optInt("finished") != 0;
		this.limit = json.optInt("breed");
		this.active = json.optInt("active") != 0;
		// The nest, the creature menu and the speed-up read the pair and the nest id under these names.
		this.maxCount = this.firstId;
		this.count = this.secondId;
		this.bonus = this.questId;
	}
}
