// Stand-in for one player's record on the game server: ids, coins, feathers, food, exp and level,
// cages with their items, creatures and breeding records, gifts, claimed goals and breed logs,
// the referrer it came with and the invited players not yet credited.
package garteto.serverstub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Player {
	static int nextId = 1000;

	final String userId;
	String deviceId;
	String name;
	int coins = 500;
	int feathers = 10;
	int food = 50;
	long exp;
	int level = 1;
	String facebookId = "";
	String googlePlusId = "";
	String syncCageData = "";
	/** Feathers earned with offers and not yet acknowledged. */
	int pendingReward;
	final List<Long> completedGoals = new ArrayList<Long>();
	final JSONArray breedLogs = new JSONArray();
	final List<JSONObject> gifts = new ArrayList<JSONObject>();
	final List<Cage> cages = new ArrayList<Cage>();
	/** The install referrer and the inviter a new player came with (utm_source, utm_medium, utm_content, inviter_id). */
	final Map<String, String> referral = new HashMap<String, String>();
	/** The players this one invited whose bonus is not yet credited. */
	final List<Player> invited = new ArrayList<Player>();
	/** The obstacles on the farm's map (ConstructionItem JSON) as the client last synced them. */
	final List<JSONObject> mapItems = new ArrayList<JSONObject>();

	/** A world of the farm: its items (FarmItem JSON), creatures (Parrot JSON) and breeding records. */
	static class Cage {
		final String id = String.valueOf(nextId++);
		String name;
		String type;
		final List<JSONObject> items = new ArrayList<JSONObject>();
		final List<JSONObject> birds = new ArrayList<JSONObject>();
		final List<JSONObject> breeding = new ArrayList<JSONObject>();
	}

	/** A new player: one earth cage with a habitat holding a female and a male, a nest, a nursery, a field, a gift basket, a race track and a temple; and an empty hades cage. */
	Player(String userId, String deviceId, String name) throws JSONException
	{
		this.userId = userId;
		this.deviceId = deviceId;
		this.name = name;
		Cage cage = new Cage();
		cage.name = name + "'s farm";
		cage.type = "earth";
		cages.add(cage);
		// A second, empty world of the hades element to switch to.
		Cage hades = new Cage();
		hades.name = name + "'s underworld";
		hades.type = "hades";
		cages.add(hades);
		// Around tile (60, 40), which the farm's view centres on at start.
		JSONObject habitat = addItem(cage, "101", 56, 36);
		addItem(cage, "201", 61, 36);
		addItem(cage, "301", 56, 41);
		addItem(cage, "401", 61, 41);
		// The gift basket, where visitors put gifts and the player opens them.
		addItem(cage, "501", 66, 36);
		addItem(cage, "601", 56, 45);
		addItem(cage, "701", 62, 48);
		// Obstacles to clear: one quick, one slow.
		addMapItem(1, 59, 44, 3);
		addMapItem(2, 54, 48, 600);
		addBird(cage, "1", name + " junior", 0, habitat.getString("user_item_id"));
		addBird(cage, "2", "Sparky", 1, habitat.getString("user_item_id"));
	}

	/** An item built and usable: past its base state 0 (the shop's item_states), its change claimed, no time left. */
	JSONObject addItem(Cage cage, String itemId, int x, int y) throws JSONException
	{
		Object[] i = Catalog.item(itemId);
		JSONObject item = new JSONObject().put("user_item_id", String.valueOf(nextId++)).put("item_id", itemId)
				.put("user_cage_id", cage.id).put("current_value", "0").put("max_value", 100).put("pack_id", itemId)
				.put("level", "1").put("price", String.valueOf(i[3])).put("sell_price_coins", i[5]).put("buy_price_feather", i[4])
				.put("sell_price_feather", 0).put("buy_exp", i[6]).put("type", i[1]).put("name", i[0]).put("description", i[0])
				.put("type_id", i[2]).put("position", "m:1,x:" + x + ",y:" + y).put("width_in_tiles", String.valueOf(i[7]))
				.put("height_in_tiles", String.valueOf(i[8])).put("entry_pointX", "0").put("entry_pointY", "0")
				.put("position_type", "ground").put("on_off", 1).put("upgrade_level", 1).put("state_creature_limit", 4)
				.put("claim_period", 60).put("claim_amount", 10).put("max_claim_amount", 20).put("claim_type", "money")
				.put("subtype", new JSONArray().put("walk")).put("state", 1).put("state_change_claimed", 1)
				.put("god_id", i[1].equals("temple") ? "1" : "")
				.put("creature_gene", i[1].equals("habitat") ? 1 : 0)
				.put("item_params", new JSONObject().put("walk1X", 20).put("walk1Y", 20).put("walk2X", 100).put("walk2Y", 20)
						.put("walk3X", 100).put("walk3Y", 70).put("walk4X", 20).put("walk4Y", 70).put("point1X", 64).put("point1Y", 48));
		for (String key : new String[] {"state_change_money", "state_change_period", "state_change_exp"}) {
			item.put(key, Catalog.itemState(1).get(key));
		}
		cage.items.add(item);
		return item;
	}

	/** An obstacle of the map type (1 to 3, the map_items picture) that takes the given seconds to clear. */
	void addMapItem(int type, int x, int y, int seconds) throws JSONException
	{
		mapItems.add(new JSONObject().put("id", nextId++).put("item_id", type).put("position", "m:1,x:" + x + ",y:" + y)
				.put("remove_date", "").put("speed_up", 0).put("pack_name", String.valueOf(type * 100 + 1)).put("width_in_tiles", 1)
				.put("height_in_tiles", 1).put("price", 20 * type).put("exp", 5 * type).put("point1X", 24).put("point1Y", 24)
				.put("claim_time_in_seconds", seconds).put("type", type).put("world_type", Catalog.WORLD));
	}

	JSONObject addBird(Cage cage, String parrotId, String birdName, int gender, String habitatId) throws JSONException
	{
		Object[] c = Catalog.creature(parrotId);
		JSONObject bird = new JSONObject().put("user_parrot_id", String.valueOf(nextId++)).put("parrot_id", parrotId)
				.put("name", birdName).put("title", c[0]).put("gender", gender).put("max_value", 100)
				.put("birthdate", String.valueOf(System.currentTimeMillis() / 1000L)).put("stage", "adult").put("can_breed", 1)
				.put("level", 1).put("price", c[1]).put("slot_index", 0).put("sell_price_coins", c[3]).put("specie", parrotId)
				.put("colors", parrotId).put("from_embed", 1).put("habitats", new JSONArray().put("101"))
				.put("creature_gene", new JSONArray().put("1")).put("subcategory", new JSONArray().put("earth").put("walk"))
				.put("user_item_id", habitatId).put("sell_exp", c[4]).put("upgrade_level", 1).put("current_feed_level", 0)
				.put("upgrade_earning_coin", 30).put("skeleton", 0).put("scale", 1.0);
		cage.birds.add(bird);
		return bird;
	}

	/**
	 * Keeps the states the client's sync reports (FarmSyncCallback's cage data): each item's food
	 * state, each creature's stage, level and feeding.
	 */
	void keepStates(String cageData) throws JSONException
	{
		JSONObject data = new JSONObject(cageData.startsWith("{") ? cageData : "{}");
		keep(data.optJSONArray("items"), false, "food_item_state");
		keep(data.optJSONArray("creatures"), true, "stage", "upgrade_level", "current_feed_level");
	}

	private void keep(JSONArray sent, boolean bird, String... keys) throws JSONException
	{
		for (int i = 0; sent != null && i < sent.length(); i++) {
			JSONObject entry = sent.getJSONObject(i);
			Object[] found = find(entry.optString(bird ? "user_parrot_id" : "user_item_id"), bird);
			for (String key : keys) {
				if (found != null && entry.has(key)) {
					((JSONObject) found[1]).put(key, entry.get(key));
				}
			}
		}
	}

	/** Adds exp; answers true when the level changed. */
	boolean addExp(long amount)
	{
		exp += amount;
		int old = level;
		level = Math.max(1, Catalog.levelFor(exp));
		return level != old;
	}

	JSONObject cageJson(Cage cage) throws JSONException
	{
		return new JSONObject().put("user_cage_id", cage.id).put("user_id", userId).put("name", cage.name)
				.put("map_name", Catalog.WORLD).put("cage_id", cage.id).put("current_theme", "normal").put("type", cage.type)
				.put("items", new JSONArray(cage.items)).put("birds", new JSONArray(cage.birds))
				.put("breeding", new JSONArray(cage.breeding));
	}

	/** The entry of this player in another player's friend list (UserProfile JSON). */
	JSONObject profileJson() throws JSONException
	{
		return new JSONObject().put("uid", userId).put("first_name", name).put("last_name", "").put("pic_square", "")
				.put("experience", exp).put("level", level);
	}

	/** The whole game state, as the client's PlayerData reads it. */
	JSONObject gameState(List<Player> friends) throws JSONException
	{
		JSONArray userCages = new JSONArray();
		for (Cage cage : cages) {
			userCages.put(cageJson(cage));
		}
		// The gifts lie in the player's gift basket, under its user item id.
		JSONObject userGifts = new JSONObject();
		if (!gifts.isEmpty()) {
			userGifts.put(basket().getString("user_item_id"), new JSONArray(gifts));
		}
		StringBuilder goals = new StringBuilder();
		for (Long goal : completedGoals) {
			goals.append(goals.length() == 0 ? "" : ",").append(goal);
		}
		JSONObject info = new JSONObject().put("uid", userId).put("first_name", name).put("last_name", "").put("pic_square", "")
				.put("level", level).put("experience", exp).put("money", coins).put("feather", feathers).put("food", food)
				.put("first_time", 0).put("open_chest", 1).put("has_gift_box", 0).put("fb_id", facebookId)
				.put("google_plus_id", googlePlusId).put("user_cages", userCages).put("user_gifts", userGifts)
				.put("rewarded_ads", new JSONArray()).put("completed_goals", goals.toString())
				.put("server_time", System.currentTimeMillis() / 1000L);
		JSONArray friendList = new JSONArray();
		for (Player friend : friends) {
			friendList.put(friend.profileJson());
		}
		return new JSONObject().put("status", "ok").put("user_id", userId).put("session_id", userId).put("user_info", info)
				.put("current_cage", cageJson(cages.get(0))).put("config", Catalog.config()).put("goals", Catalog.goals())
				.put("god_list", new JSONArray().put(new JSONObject().put("id", 1).put("name", "Sun god").put("is_unlocked", 1)))
				.put("friend_help_list", new JSONArray().put(new JSONObject().put("id", 1).put("min_level", 1).put("max_level", 99)
						.put("feather_amount", 1).put("feather_prob", 20).put("coin_amount", 10).put("coin_prob", 70).put("exp_amount", 5).put("exp_prob", 100))).put("farm_contracts", Catalog.farmContracts())
				.put("creature_genes", new JSONObject().put("1", "human").put("2", "horse").put("3", "eagle").put("4", "bull").put("5", "goat")).put("friends", friendList).put("ads", new JSONArray().put(Catalog.ad()));
	}

	JSONObject basket() throws JSONException
	{
		for (JSONObject item : cages.get(0).items) {
			if (item.getString("item_id").equals("501")) {
				return item;
			}
		}
		throw new JSONException("no gift basket");
	}

	Cage findCage(String cageId)
	{
		for (Cage cage : cages) {
			if (cage.id.equals(cageId)) {
				return cage;
			}
		}
		return cageId == null || cageId.equals("") ? cages.get(0) : null;
	}

	/** The cage and the entry of the item or creature with this user id, or null. */
	Object[] find(String userObjectId, boolean bird) throws JSONException
	{
		for (Cage cage : cages) {
			for (JSONObject entry : bird ? cage.birds : cage.items) {
				if (entry.getString(bird ? "user_parrot_id" : "user_item_id").equals(userObjectId)) {
					return new Object[] {cage, entry};
				}
			}
		}
		return null;
	}
}
