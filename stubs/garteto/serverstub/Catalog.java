// Stand-in for the game server's fixed data: the game config, the shop's creatures and items and
// the resource lists of a cage. Creature ids 1 to 5; item ids 101 (habitat), 201 (food),
// 301 (breeding nest), 401 (nursery), 601 (race track), 701 (temple); 501 (gift basket, one on every farm). Everything belongs to the one map, "world".
package garteto.serverstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Catalog {
	/** Where the images of the resource lists are served from. */
	static final String STATIC_URL = "http://static.app.example/monster/";
	/** Exp needed for each level; level n needs LEVELING[n - 1]. */
	static final int[] LEVELING = {0, 100, 250, 500, 1000, 2000, 4000, 8000};
	/** The map_name of every cage, and so the world_type of every shop entry. */
	static final String WORLD = "world";
	static final String[] CREATURES = {"1", "2", "3", "4", "5"};
	/** Minutes an egg takes to hatch. */
	static final int EGG_PERIOD = 2;
	static final String[] ITEMS = {"101", "201", "301", "401", "601", "701"};
	/** The item packs a cage can hold: the shop's items and the gift basket, which the shop doesn't sell. */
	static final String[] PACKS = java.util.Arrays.copyOf(ITEMS, ITEMS.length + 1);
	static {
		PACKS[ITEMS.length] = "501";
	}

	static int levelFor(long exp)
	{
		int level = 0;
		while (level < LEVELING.length && LEVELING[level] <= exp) {
			level++;
		}
		return level;
	}

	/** A shop creature: [title, price in coins, price in feathers, sell coins, exp]. */
	static Object[] creature(String id)
	{
		if (id.equals("1")) {
			return new Object[] {"Fluffy", 100, 0, 50, 10};
		} else if (id.equals("2")) {
			return new Object[] {"Ember", 150, 0, 70, 15};
		} else if (id.equals("3")) {
			return new Object[] {"Pebble", 200, 0, 90, 20};
		} else if (id.equals("4")) {
			return new Object[] {"Splash", 250, 0, 120, 25};
		} else if (id.equals("5")) {
			return new Object[] {"Thorn", 300, 0, 140, 30};
		}
		return null;
	}

	/** A shop item: [name, type, type id, price in coins, price in feathers, sell coins, exp, width, height]. */
	static Object[] item(String id)
	{
		if (id.equals("101")) {
			return new Object[] {"Meadow", "habitat", 101, 200, 0, 100, 20, 3, 3};
		} else if (id.equals("201")) {
			return new Object[] {"Berry field", "food", 201, 50, 0, 25, 5, 2, 2};
		} else if (id.equals("301")) {
			return new Object[] {"Nest", "breed", 301, 300, 0, 150, 30, 2, 2};
		} else if (id.equals("401")) {
			return new Object[] {"Nursery", "nursery", 401, 300, 0, 150, 30, 2, 2};
		} else if (id.equals("601")) {
			return new Object[] {"Race track", "racing", 601, 400, 0, 200, 40, 2, 2};
		} else if (id.equals("701")) {
			return new Object[] {"Temple", "temple", 701, 100, 0, 50, 20, 2, 2};
		} else if (id.equals("501")) {
			return new Object[] {"Gift basket", "collect", 501, 200, 0, 100, 10, 2, 2};
		}
		return null;
	}

	static JSONObject shopItems() throws JSONException
	{
		JSONArray parrots = new JSONArray();
		for (String id : CREATURES) {
			Object[] c = creature(id);
			// Feeding levels 1 and 2: feed per unit, feed to fill, coins earned a minute, exp.
			JSONArray upgrades = new JSONArray();
			for (int level = 1; level <= 2; level++) {
				upgrades.put(new JSONObject().put("id", Integer.parseInt(id) * 10 + level).put("parrot_id", Integer.parseInt(id))
						.put("level", level).put("unit_feed", 5).put("max_feed", 20 * level).put("earning_coin", 10 * level).put("exp", 2 * level));
			}
			parrots.put(new JSONObject().put("parrot_id", id).put("title", c[0]).put("description", c[0] + " lives in a meadow.")
					.put("level", 1).put("price", c[1]).put("buy_price_feather", c[2]).put("sell_price_coins", c[3])
					.put("sell_price_feather", 0).put("buy_exp", c[4]).put("locked", 0).put("specie", Integer.parseInt(id))
					.put("max_value", 100).put("subcategory", "earth").put("is_new", 0).put("released", 1).put("world_type", WORLD)
					.put("habitats", new JSONArray().put("101")).put("creature_gene", new JSONArray().put("1"))
					.put("creature_upgrade", upgrades).put("egg_period", EGG_PERIOD).put("teen_period", 5).put("max_count", 20));
		}
		JSONArray states = new JSONArray();
		for (int state = 0; state <= 2; state++) {
			states.put(itemState(state));
		}
		JSONArray items = new JSONArray();
		for (String id : ITEMS) {
			Object[] i = item(id);
			items.put(new JSONObject().put("item_id", id).put("name", i[0]).put("description", i[0]).put("category", i[1])
					.put("subcategory", i[1]).put("type", i[1]).put("type_id", i[2]).put("level", 1).put("price", i[3])
					.put("buy_price_feather", i[4]).put("sell_price_coins", i[5]).put("sell_price_feather", 0).put("buy_exp", i[6])
					.put("locked", 0).put("is_new", 0).put("released", 1).put("max_value", "100").put("world_type", WORLD)
					.put("width_in_tiles", i[7]).put("height_in_tiles", i[8]).put("item_limit", new JSONArray()).put("god_id", i[1].equals("temple") ? "1" : "")
					.put("creature_gene", i[1].equals("habitat") ? 1 : 0)
					.put("item_states", states));
		}
		JSONArray limits = new JSONArray();
		for (String id : ITEMS) {
			limits.put(new JSONObject().put("id", Integer.parseInt(id)).put("item_id", Integer.parseInt(id)).put("type", item(id)[1])
					.put("min_level", 1).put("max_level", 99).put("max_count", 5).put("world_type", WORLD));
		}
		return new JSONObject().put("status", "ok").put("parrots", parrots).put("items", items).put("item_type_limits", limits);
	}

	/**
	 * An item's state: 0 the base, 1 built, 2 upgraded. The change from a state costs its money,
	 * lasts its period (the built ones 10 s, short enough to watch) and pays its exp when claimed.
	 */
	static JSONObject itemState(int state) throws JSONException
	{
		return new JSONObject().put("state", state).put("upgrade_level", 1).put("state_change_money", 100 * (state + 1))
				.put("state_change_period", state == 0 ? 60 : 10).put("state_change_exp", 10).put("state_creature_limit", 4 + 2 * state)
				.put("claim_period", 60).put("claim_amount", 10).put("max_claim_amount", 20);
	}

	/** What a food field grows: one contract, bought with coins, food and exp at harvest. */
	static JSONArray farmContracts() throws JSONException
	{
		return new JSONArray().put(new JSONObject().put("id", 1).put("name", "Berries").put("food_amount", 20).put("price", 10)
				.put("claim_period", 10).put("upgrade_level", 1).put("exp", 2).put("world_type", WORLD));
	}

	static JSONObject config() throws JSONException
	{
		JSONArray leveling = new JSONArray();
		for (int exp : LEVELING) {
			leveling.put(exp);
		}
		// The prizes of the first, second and third place of a race.
		JSONObject racingRewards = new JSONObject();
		for (int place = 1; place <= 3; place++) {
			racingRewards.put(String.valueOf(place), new JSONObject().put("coin", new JSONArray().put(60 / place).put(40 / place))
					.put("feather", new JSONArray().put(4 - place)).put("food", new JSONArray().put(20 / place)));
		}
		JSONObject species = new JSONObject();
		for (String id : CREATURES) {
			species.put(id, creature(id)[0]);
		}
		// Packages for real money: [price in cents, amount, bonus percent]; the game has no billing.
		JSONObject packages = new JSONObject();
		String[] currencies = {"coin", "feather", "food"};
		for (int c = 0; c < currencies.length; c++) {
			JSONArray list = new JSONArray();
			for (int size = 1; size <= 4; size++) {
				list.put(new JSONArray().put(99 * size).put((c == 1 ? 10 : 100) * size * size).put(10 * (size - 1)));
			}
			packages.put(currencies[c], list);
		}
		JSONObject config = new JSONObject().put("leveling", leveling).put("send_notifications", 0)
				.put("chest_money", 10).put("chest_exp", 2).put("friend_chest_money", 5).put("friend_chest_exp", 1)
				.put("happy_money", 5).put("happy_exp", 1).put("friend_happy_money", 2).put("friend_happy_exp", 1)
				.put("hunger_money", 5).put("hunger_exp", 1).put("feeder_money", 1.5).put("feeder_fill_exp", 1)
				.put("friend_feeder_money", 1.0).put("friend_feeder_fill_exp", 1).put("clean_cage_money", 5).put("clean_cage_exp", 1)
				.put("breeding_exp", 20).put("buy_parrot_exp", 10).put("buy_item_exp", 5)
				.put("specie", species).put("walk_birds_species", new JSONArray())
				.put("happy_speed", 1.0).put("hunger_speed", 1.0).put("speed_up_money", 1).put("speed_up_time", 60).put("invite_bonus", 5)
				// The update prompt: the version in the setting standin.update.version, if any, is offered.
				.put("show_update_dialog", System.getProperty("standin.update.version") == null ? 0 : 1)
				.put("update_version", Integer.parseInt(System.getProperty("standin.update.version", "0")))
				.put("update_dialog_text", "A new version is out.").put("update_dialog_url", "market://details?id=com.calnoria.monstergame")
				.put("cages", new JSONArray().put(new JSONObject().put("level", 1).put("price", 0).put("type", "coin")))
				.put("payment_packages", packages).put("earn_feathers", 1)
				.put("friend_help_date", 3600).put("friend_help_habitat_count", 2).put("friend_help_count", 3).put("amazon_inappshopping_reward", new JSONObject())
				.put("amazon_inappshopping_item_ids", new JSONArray()).put("breed_time", 60).put("show_goals", 1).put("goal_list_version", 1)
				.put("racing_rewards", racingRewards).put("tutorial_flag", 0).put("resource_cache_dir", "birds/high").put("resource_god_dir", "gods").put("halloween_candies_probabilites", new JSONArray())
				.put("gifts_probability", new JSONObject().put("coin", 60).put("feather", 10).put("food", 30))
				.put("show_ads", 1).put("enable_gifts", 1).put("gift_delay_for_friend", 30).put("max_gift_count_per_day", 2).put("gifts", new JSONObject().put("coin", 10).put("feather", 1).put("food", 5));
		return config;
	}

	/**
	 * The one house ad, for another game; its icon and image are placeholders under STATIC_URL. Its
	 * full-screen opens by itself as many times as the setting standin.ad.fullscreen says (its
	 * fullscreen_count), by default none, so that it covers no farm unasked.
	 */
	static JSONObject ad() throws JSONException
	{
		return new JSONObject().put("ad_id", 1).put("probability", 100).put("icon_url", STATIC_URL + "ads/1/icon.png")
				.put("image_url", STATIC_URL + "ads/1/image.png").put("action_url", "market://details?id=com.example.othergame")
				.put("title", "Other Game").put("description", "Another game to play.").put("package_name", "com.example.othergame")
				.put("fullscreen_count", Integer.getInteger("standin.ad.fullscreen", 0));
	}

	/** The goal list of goal_list_version 1: a creature bought, one fed up a level, a building's upgrade finished. */
	static JSONArray goals() throws JSONException
	{
		Object[][] goals = {{"Buy a creature", 1, 50, 0, "Open the shop."}, {"Feed a creature up a level", 5, 30, 0, "Tap a habitat, then a creature."},
				{"Upgrade a building", 16, 0, 2, "Tap a building."}};
		JSONArray list = new JSONArray();
		for (int i = 0; i < goals.length; i++) {
			list.put(new JSONObject().put("goal_id", i + 1).put("title", goals[i][0]).put("description", goals[i][0] + ".")
					.put("goal_type", goals[i][1]).put("value", 0).put("count", 1).put("released", 1).put("world_type", WORLD)
					.put("reward", new JSONObject().put("Coin", goals[i][2]).put("Feather", goals[i][3]).put("Exp", 10))
					.put("img_url", STATIC_URL + "goals/" + (i + 1) + ".png").put("min_level", 1).put("max_level", 99)
					.put("position", i).put("hint", goals[i][4]));
		}
		return list;
	}

	/** The files of a cage's resource list, under STATIC_URL; every one is a placeholder PNG. */
	static JSONObject cageResources(String cageName) throws JSONException
	{
		JSONArray birds = new JSONArray();
		JSONArray icons = new JSONArray();
		for (String id : CREATURES) {
			birds.put(new JSONObject().put("images", new JSONArray().put("earth/" + id + "/body.png")));
		}
		JSONArray items = new JSONArray();
		for (String id : PACKS) {
			items.put(new JSONObject().put("name", id).put("embed", 1).put("images", new JSONArray().put("items/" + id + "/" + id + ".png")));
			icons.put(id);
		}
		// The gene pictures of the cards, the shop's rows and the breeding and racing lists, one for each of the five genes.
		JSONArray genes = new JSONArray();
		JSONArray geneFlinger = new JSONArray();
		JSONArray geneBreed = new JSONArray();
		for (int gene = 1; gene <= 5; gene++) {
			genes.put("gene/gene_" + gene + ".png");
			geneFlinger.put("gene/flinger_item/gene_" + gene + ".png");
			geneBreed.put("gene/breed/gene_" + gene + ".png");
		}
		// God 1's animation: its atlas, picture and skeleton (see godFile).
		JSONArray gods = new JSONArray().put(new JSONObject().put("images", new JSONArray().put("gods/1/pack.atlas")
				.put("gods/1/pack.png").put("gods/1/skeleton.json")));
		return new JSONObject().put("url", STATIC_URL).put("birds", birds).put("gods", gods).put("items", items)
				.put("item_ids", icons).put("birds_xmls", new JSONArray()).put("gods_xmls", new JSONArray())
				.put("back", "backgrounds/" + cageName.replaceAll("[^A-Za-z0-9]", "_") + ".png").put("res_url", STATIC_URL + "resources/")
				.put("gene", genes).put("gene_flinger_item", geneFlinger).put("gene_breed", geneBreed);
	}

	/** A god's animation file (pack.atlas or skeleton.json): one region, shown, breathing and hidden. */
	static String godFile(String name)
	{
		if (name.endsWith(".atlas")) {
			return "\npack.png\nformat: RGBA8888\nfilter: Nearest,Nearest\nrepeat: none\nbody\n  rotate: false\n  xy: 0, 0\n"
					+ "  size: 32, 32\n  orig: 32, 32\n  offset: 0, 0\n  index: -1\n";
		}
		String rise = "{\"bones\":{\"root\":{\"translate\":[{\"time\":0,\"y\":%d},{\"time\":0.5,\"y\":%d}]}}}";
		return "{\"bones\":[{\"name\":\"root\"}],\"slots\":[{\"name\":\"body\",\"bone\":\"root\",\"attachment\":\"body\"}],"
				+ "\"attachments\":{\"body\":{\"width\":48,\"height\":64}},\"animations\":{\"show\":" + String.format(rise, -40, 0)
				+ ",\"breath\":" + String.format(rise, 0, 3) + ",\"hide\":" + String.format(rise, 0, -40) + "}}";
	}
}
