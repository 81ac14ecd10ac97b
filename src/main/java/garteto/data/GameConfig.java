/*
 * Turns the server's game configuration JSON into public fields that other code reads directly.
 * The constructor first sets fallback values, then reads each key in turn: getX keys are required,
 * and a missing or non-numeric one throws JSONException and aborts construction, while optX keys
 * fall back to the default given in the call, or to 0 or "" when none is given. The cages list is
 * built from Cage objects. findAvailableCage compares that list with the player held by the
 * GameState singleton and returns the first cage past the player's owned count whose level the
 * player has reached.
 */
package garteto.data;

import android.util.SparseArray;

import java.util.ArrayList;

import garteto.game.GameState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameConfig {

	/**
	 * Cage entry parsed from one element of the cages array; level, price and type are required,
	 * and the caller sets index to the element's position. Being an inner class, it is created
	 * through a GameConfig instance.
	 */
	public class Cage {		
		/**
		 * Type code: 1 for "coin", 2 for any other string; the constructor always replaces this
		 * initial value.
		 */
		private int type = 1;
		public int price;
		public int level;
		public int index;
		
		public Cage(JSONObject jObj) throws JSONException {
			this.level = jObj.getInt("level");
			this.price = jObj.getInt("price");			
			this.setType(jObj.getString("type"));
		}
		
		public void setType(String aType) {
			// equals is case-sensitive, so "Coin" gives 2.
			this.type = (aType.equals("coin")) ? 1 : 2;
		}
		
		public int getType() {
			return this.type;
		}
		
	}
	
	public static boolean debugEnabled = false;
	
	/////////////////////////////////////////////
	// CONFIG
	public int[] levelingThresholds;
	public boolean notificationsEnabled = true;
	public boolean newItemsEnabled;
	public boolean newIconsEnabled;
	public boolean earnFeathersEnabled;
	/** Seconds between two helps at the same habitat. */
	public int helpCooldown;
	public int chestMoney;
	public int chestExp;
	public int friendChestMoney;
	public int friendChestExp;
	public int happyMoney;
	public int happyExp;
	public int friendHappyMoney;
	public int friendHappyExp;
	public int hungerMoney;
	public int hungerExp;
	public float feederMoney;
	public int feederFillExp;
	public float friendFeederMoney;
	public int friendFeederFillExp;
	public int cleanCageMoney;
	public int cleanCageExp;
	public int cleanCageMoneyBonus;
	public int cleanCageExpBonus;
	public int breedingExp;
	public int buyParrotExp;
	public int buyItemExp;
	
	public float happySpeed;
	public float hungerSpeed;
	
	public float speedUpMoney;
	public float speedUpTime;
	
	public int instantGrowFeather;
	
	public int inviteBonus;

    public int paypalApiKey;
    
    /**
     * Cage objects in JSON order; a raw list, so callers cast elements to Cage.
     */
    public ArrayList cages;
	public boolean alarmSet;
	public int alarmRepeatInterval;
    
	public boolean discountBadgeShown;
	public int discountBadgeValue;
	
	public boolean featherDiscountShown;
	public boolean coinDiscountShown;
	public boolean foodDiscountShown;
	
	/**
	 * Each row is {entry[1], entry[0], entry[2]} of one payment package entry; null when
	 * payment_packages has no matching key.
	 */
	public int[][] featherPackages;
	public int[][] coinPackages;
	public int[][] foodPackages;
	
	/**
	 * Fallback SKU lists, replaced wholesale rather than merged when payment_packages carries the
	 * matching *_skus key.
	 */
	public String[] coinSkus = {"coin_opt_1","coin_opt_2","coin_opt_3","coin_opt_4"};
	public String[] featherSkus = {"bone_opt_1","bone_opt_2","bone_op_3","bone_opt_4"};
	public String[] foodSkus = {"food_opt_1","food_opt_2","food_op_3","food_opt_4"};
	
	public boolean newGamePlayButtonShown;
	public String newGamePlayButtonAction;
	public String newGameTitle;
	
	public int spareCount;
	public int shopItemsVersion;
	
	public int fishUnlockFeather;
	public int itemUnlockFeather;
	public int themeUnlockFeather;
	
	public boolean localCacheCleared;
	
	public boolean halloweenEnabled;
	public int halloweenCandyDelay;
	public int[] halloweenCandyProbabilities;
	
	public String amazonRewardType;
	public int amazonRewardValue;
	public String amazonSearchKeyword;
	public String amazonSearchCategory;
	public int amazonListItemsForming;
	public String[] amazonItemIds;
	public int amazonSearchSortType;
	public String amazonSearchTitle;
	
	public String resourceCacheDir;
	public String resourceGodDir;
	
	public int breedTime;
	
	public int friendHelpDate;
	public int friendHelpHabitatCount;
	public int friendHelpCount;
	
	public int racingPrice;
	public ArrayList racingRewards;
	
	public GameConfig(JSONObject aJSObject) throws JSONException {
		// Only amazonSearchTitle and racingRewards keep the values set in this block; every other
		// field here is assigned again below, and when a key is absent the later optX fallback
		// wins, so a missing friend_help_date yields 0 rather than 86400 and a missing
		// set_notification_alarm yields false.
		this.shopItemsVersion = 0;
		this.paypalApiKey = 1;
		
		this.notificationsEnabled = true;
		this.alarmSet = true;
		this.alarmRepeatInterval = 14400;
		
		this.newTabEnabled = false;
		this.newGamePlayButtonShown = false;
		this.newGamePlayButtonAction = "";
		this.newGameTitle = "";
		
		this.fishUnlockFeather = 0;
		this.itemUnlockFeather = 0;
		this.themeUnlockFeather = 0;
		
		this.localCacheCleared = false;
		this.halloweenEnabled = false;
		this.halloweenCandyDelay = 1;
		this.halloweenCandyProbabilities = new int[]{10,20,30,40,50};
		
		this.amazonRewardType = "";
		this.amazonRewardValue = 0;
		this.amazonSearchKeyword = "";
		this.amazonSearchCategory = "";
		this.amazonListItemsForming = 0;
		this.amazonItemIds = new String[]{};
		this.amazonSearchSortType = 0;
		this.amazonSearchTitle = "";
		
		this.resourceCacheDir = "";
		this.resourceGodDir = "";
		
		this.speedUpMoney = 0;
		this.speedUpTime = 0;
		this.breedTime = 0;
		
		this.friendHelpDate = 24 * 60 * 60;
		this.friendHelpHabitatCount = 3;
		this.friendHelpCount = 10;
		
		this.racingPrice = 1;
		// racingRewards must exist before the racing_rewards loop at the end of the constructor,
		// which only appends to it.
		this.racingRewards = new ArrayList();
		
		// leveling is required; the thresholds keep the JSON order and count, so an empty array
		// gives a zero-length array.
		JSONArray jLevelArray = aJSObject.getJSONArray("leveling");
		this.levelingThresholds = new int[jLevelArray.length()];
		for (int i = 0; i < jLevelArray.length(); i++)
			this.levelingThresholds[i] = jLevelArray.getInt(i);
		
		// optInt without a fallback returns 0 for an absent key, so notifications end up off when
		// send_notifications is missing; the next two keys fall back to 1 and so stay on.
		this.notificationsEnabled = (aJSObject.optInt("send_notifications") == 1);
		this.newItemsEnabled = (aJSObject.optInt("show_new_items", 1) == 1);
		this.newIconsEnabled = (aJSObject.optInt("show_new_icons", 1) == 1);
		this.earnFeathersEnabled = (aJSObject.optInt("earn_feathers", 0) == 1);
		this.helpCooldown = aJSObject.optInt("help_cooldown", 0);
		
		// From here on each getInt or getDouble key is required: a missing or non-numeric value
		// throws JSONException and no GameConfig is built.
		this.chestMoney = aJSObject.getInt("chest_money");
		this.chestExp = aJSObject.getInt("chest_exp");
		
		// The field initializers of 1 run before this body, yet an absent key still leaves these
		// three at 0 because optInt's fallback is 0.
		this.hadesCreatureUnlockCount = aJSObject.optInt("hades_world_creature_unlock_count");
		this.hadesUnlockPrice = aJSObject.optInt("hades_world_unlock_price");
		this.secondWorldCreatureUnlockCount = aJSObject.optInt("second_world_creature_unlock_count");
		
		this.friendChestMoney = aJSObject.getInt("friend_chest_money");
		this.friendChestExp = aJSObject.getInt("friend_chest_exp");
		
		this.happyMoney = aJSObject.getInt("happy_money");
		this.happyExp = aJSObject.getInt("happy_exp");
		
		this.friendHappyMoney = aJSObject.getInt("friend_happy_money");
		this.friendHappyExp = aJSObject.getInt("friend_happy_exp");
		
		this.hungerMoney = aJSObject.getInt("hunger_money");
		this.hungerExp = aJSObject.getInt("hunger_exp");
		
		this.feederMoney = (float) aJSObject.getDouble("feeder_money");
		this.feederFillExp = aJSObject.getInt("feeder_fill_exp");
		
		this.friendFeederMoney = (float) aJSObject.getDouble("friend_feeder_money");
		this.friendFeederFillExp = aJSObject.getInt("friend_feeder_fill_exp");
		
		this.cleanCageMoney = aJSObject.getInt("clean_cage_money");
		this.cleanCageExp = aJSObject.getInt("clean_cage_exp");
		this.cleanCageMoneyBonus = aJSObject.getInt("clean_cage_money");
		this.cleanCageExpBonus = aJSObject.getInt("clean_cage_exp");
		
		this.breedingExp = aJSObject.getInt("breeding_exp");
		this.buyParrotExp = aJSObject.getInt("buy_parrot_exp");
		this.buyItemExp = aJSObject.getInt("buy_item_exp");
		
		// specie maps numeric key strings to names, and each key is read back with getInt, so a
		// non-numeric key throws JSONException. An empty object makes names() return null, which
		// is never dereferenced because the loop then runs zero times. SparseArray keeps the
		// entries sorted by key whatever the JSON order.
		JSONObject jSpeciesObj = aJSObject.getJSONObject("specie");
		JSONArray jKeyArray = jSpeciesObj.names();
		this.specieNames = new SparseArray();
		for (int i = 0; i < jSpeciesObj.length(); i++)
			this.specieNames.put(jKeyArray.getInt(i), jSpeciesObj.getString(jKeyArray.getString(i)));
		
		JSONArray jWalkBirdArray = aJSObject.getJSONArray("walk_birds_species");
		this.walkBirdSpecies = new ArrayList();
		for (int i = 0; i < jWalkBirdArray.length(); i++)
			this.walkBirdSpecies.add(jWalkBirdArray.getString(i));
		
		this.happySpeed = (float) aJSObject.getDouble("happy_speed");
		this.hungerSpeed = (float) aJSObject.getDouble("hunger_speed");
		
		// Both speed-up values are read as whole numbers and stored as floats, so a fractional
		// value in the JSON is truncated by getInt.
		this.speedUpMoney = aJSObject.getInt("speed_up_money");
		this.speedUpTime = aJSObject.getInt("speed_up_time");
		
		this.inviteBonus = aJSObject.getInt("invite_bonus");
		
		JSONArray jCages = aJSObject.getJSONArray("cages");
		
		this.cages = new ArrayList();
		// Cages keep JSON order, and index equals each cage's list position.
		for (int i = 0; i < jCages.length(); i++) {			
			JSONObject jCage = jCages.getJSONObject(i);
			Cage cage = new Cage(jCage);
			cage.index = i;
			this.cages.add(cage);
		}

		// Any non-zero value counts as shown here, unlike the == 1 checks elsewhere: a value of 2
		// turns this badge on but leaves, for example, enable_new_tab off.
		this.discountBadgeShown = 0 == (aJSObject.optInt("show_discount_badge", 0)) ? false : true;
		this.discountBadgeValue = aJSObject.optInt("discount_badge_value", 0);
		
		this.featherDiscountShown = 0 == (aJSObject.optInt("show_discount_on_feather_package", 0)) ? false : true;
		this.coinDiscountShown = 0 == (aJSObject.optInt("show_discount_on_coin_package", 0)) ? false : true;
		this.foodDiscountShown = 0 == (aJSObject.optInt("show_discount_on_food_package", 0)) ? false : true;
		
		// payment_packages itself is required, but each list inside it is optional; a missing list
		// leaves its array null.
		JSONObject jPaymentPackages = aJSObject.getJSONObject("payment_packages");
		if(jPaymentPackages.has("feather")){
			JSONArray jFtListArr = jPaymentPackages.getJSONArray("feather");				
			this.featherPackages = new int[jFtListArr.length()][3];
			for (int i = 0; i < jFtListArr.length(); i++) {
				// Each entry must be an array of at least three ints, and its first two are
				// swapped: an entry [100, 5, 10] is stored as {5, 100, 10}.
				this.featherPackages[i][0] = jFtListArr.getJSONArray(i).getInt(1);
				this.featherPackages[i][1] = jFtListArr.getJSONArray(i).getInt(0);
				this.featherPackages[i][2] = jFtListArr.getJSONArray(i).getInt(2);
			}
		}
		
		if(jPaymentPackages.has("coin")){
			JSONArray jCoinListArr = jPaymentPackages.getJSONArray("coin");				
			this.coinPackages = new int[jCoinListArr.length()][3];
			for (int i = 0; i < jCoinListArr.length(); i++) {
				this.coinPackages[i][0] = jCoinListArr.getJSONArray(i).getInt(1);
				this.coinPackages[i][1] = jCoinListArr.getJSONArray(i).getInt(0);
				this.coinPackages[i][2] = jCoinListArr.getJSONArray(i).getInt(2);
			}
		}
		
		if(jPaymentPackages.has("food")){
			JSONArray jFoodListArr = jPaymentPackages.getJSONArray("food");				
			this.foodPackages = new int[jFoodListArr.length()][3];
			for (int i = 0; i < jFoodListArr.length(); i++) {
				this.foodPackages[i][0] = jFoodListArr.getJSONArray(i).getInt(1);
				this.foodPackages[i][1] = jFoodListArr.getJSONArray(i).getInt(0);
				this.foodPackages[i][2] = jFoodListArr.getJSONArray(i).getInt(2);
			}
		}
		
		if(jPaymentPackages.has("coin_skus")){			
			 JSONArray jCoinSkuListArr = jPaymentPackages.getJSONArray("coin_skus");
			 // The SKU array is always rebuilt with four slots: a shorter list leaves the
			 // remaining slots null instead of keeping the fallbacks, and more than four entries
			 // throw ArrayIndexOutOfBoundsException.
			 this.coinSkus = new String[4];
			 for (int i = 0; i < jCoinSkuListArr.length(); i++) 
				 	this.coinSkus[i] = jCoinSkuListArr.getString(i);
		}		
		
		if(jPaymentPackages.has("feather_skus")){
			 JSONArray jFeatherSkuListArr = jPaymentPackages.getJSONArray("feather_skus");
			 // Same four-slot rule as the coin SKUs.
			 this.featherSkus = new String[4];
			 for (int i = 0; i < jFeatherSkuListArr.length(); i++) 
				 this.featherSkus[i] = jFeatherSkuListArr.getString(i);
		}		
		
		if(jPaymentPackages.has("food_skus")){
			 JSONArray jFoodSkuListArr = jPaymentPackages.getJSONArray("food_skus");
			 // Same four-slot rule as the coin SKUs.
			 this.foodSkus = new String[4];
			 for (int i = 0; i < jFoodSkuListArr.length(); i++) 
				 this.foodSkus[i] = jFoodSkuListArr.getString(i);
		}
		
		// This object is required even though every key inside it falls back to a default.
		JSONObject jAmazonReward = aJSObject.getJSONObject("amazon_inappshopping_reward");
		this.amazonRewardType = jAmazonReward.optString("type", "feather");
		this.amazonRewardValue = jAmazonReward.optInt("value", 1);
		
		this.amazonSearchKeyword = aJSObject.optString("amazon_inappshopping_search_keyword", "kindle");
		this.amazonSearchCategory = aJSObject.optString("amazon_inappshopping_search_category", "All");
		this.amazonListItemsForming = aJSObject.optInt("amazon_inappshopping_list_items_forming", 1);
		this.amazonSearchSortType = aJSObject.optInt("amazon_inappshopping_search_sort_type", 0);
		
		// The item id array is required, and its length sets the length of amazonItemIds exactly.
		JSONArray jAmazonIds = aJSObject.getJSONArray("amazon_inappshopping_item_ids");
		this.amazonItemIds = new String[jAmazonIds.length()];
		for (int idx = 0; idx < jAmazonIds.length(); ++idx)
			amazonItemIds[idx] = jAmazonIds.getString(idx);
		
		this.sharingAllowed = aJSObject.optInt("allow_sharing") == 1;
		
		this.shopItemsVersion = aJSObject.optInt("shop_items_version");
		// A goal_limit of 0 or an absent key gives 5, so goalLimit is never 0 after construction.
		this.goalLimit = aJSObject.optInt("goal_limit") == 0 ? 5 :aJSObject.optInt("goal_limit");
		this.goalListVersion = aJSObject.optInt("goal_list_version");
		this.goalsShown = aJSObject.optInt("show_goals") == 1;
		this.collectionsVersion = aJSObject.optInt("collections_version");
		this.collectionsShown = aJSObject.optInt("show_collections") == 1;
		this.rouletteEnabled = aJSObject.optInt("show_roulette") == 1;
		this.rouletteFreeSpins = aJSObject.optInt("roulette_free_spins");
		this.rouletteSpinFeather = aJSObject.optInt("roulette_spin_feather");
		
		this.fishDialogShown = aJSObject.optInt("show_fish_dialog") == 1;
		this.fishUrl = aJSObject.optString("fish_url");
		
		this.promoTapjoyShown = aJSObject.optInt("show_promo_tapjoy") == 1;
		this.adsShown = aJSObject.optInt("show_ads") == 1;
		this.tutorialEnabled = aJSObject.optInt("tutorial_flag", 1) == 1;
		this.handledErrorsSent = aJSObject.optInt("send_handled_errors") == 1;
		
		this.bannerShown = aJSObject.optInt("show_banner", 1) == 1;
		this.tapjoyPlacementShown = aJSObject.optInt("show_tapjoy_placement", 1) == 1;
		
		// Falls back to 1, so the cache-clear flag is on when the key is absent, replacing the
		// false set earlier.
		this.localCacheCleared = aJSObject.optInt("clear_local_cache", 1) == 1;
	    this.itemsDataVersion = aJSObject.optInt("items_data_version", 0);
	    
	    this.updateDialogShown = aJSObject.optInt("show_update_dialog");
	    this.updateVersion = aJSObject.optInt("update_version");
	    this.updateDialogText = aJSObject.optString("update_dialog_text");
	    this.updateDialogUrl = aJSObject.optString("update_dialog_url");
	    
	    this.instantGrowFeather = aJSObject.optInt("instant_grow_feather", 1);
	    this.paypalApiKey = aJSObject.optInt("paypal_api_key", 1);
	    
	    this.fishUnlockFeather = aJSObject.optInt("fish_unlock_feather", 0);
		this.itemUnlockFeather = aJSObject.optInt("item_unlock_feather", 0);
		this.themeUnlockFeather = aJSObject.optInt("theme_unlock_feather", 0);
		this.alarmSet = aJSObject.optInt("set_notification_alarm") == 1 ? true: false;
		this.alarmRepeatInterval = aJSObject.optInt("alarm_repeate_interval");
		
		this.newItemsTabName = aJSObject.optString("new_items_tab_name");
		this.newTabEnabled = aJSObject.optInt("enable_new_tab") == 1 ? true : false;		
		this.newGamePlayButtonShown = aJSObject.optInt("show_newgame_playbutton") == 1 ? true : false;		
		this.newGamePlayButtonAction = aJSObject.optString("newgame_playbutton_action");
		this.newGameTitle = aJSObject.optString("newgame_title");
		
		this.halloweenEnabled = aJSObject.optInt("enable_halloween", 0) == 1;
		this.halloweenCandyDelay = aJSObject.optInt("hallowen_candy_delay", 1);
		// The candy probability array is required even when halloween is disabled, and it replaces
		// the five-entry fallback entirely.
		JSONArray jHalloweenArray = aJSObject.getJSONArray("halloween_candies_probabilites");
		this.halloweenCandyProbabilities = new int[jHalloweenArray.length()];
		for (int idx = 0; idx < jHalloweenArray.length(); ++idx)
			halloweenCandyProbabilities[idx] = jHalloweenArray.getInt(idx);
		
		this.resourceCacheDir = aJSObject.optString("resource_cache_dir");
		this.resourceGodDir = aJSObject.optString("resource_god_dir");
		
		this.breedTime = aJSObject.optInt("breed_time");
		
		this.friendHelpDate = aJSObject.optInt("friend_help_date");
		this.friendHelpHabitatCount = aJSObject.optInt("friend_help_habitat_count");
		this.friendHelpCount = aJSObject.optInt("friend_help_count");
		
	    this.giftsEnabled = aJSObject.optInt("enable_gifts", 0) == 1;
	    this.giftDelayForFriend = aJSObject.optInt("gift_delay_for_friend", 1);
	    this.giftMessageBoxShown = aJSObject.optInt("show_gift_message_box", 0) == 1;
	    this.giftClaimFeather = aJSObject.optInt("gift_claim_feather");
	    this.maxGiftCountPerDay = aJSObject.optInt("max_gift_count_per_day", 0);
	    
	    // Slots are fixed: 0 is coin, 1 is feather, 2 is food. The array always has these three
	    // slots, whatever keys are present.
	    // Unlisted slots stay 0.
	    JSONObject jGiftProbabilityObj = aJSObject.getJSONObject("gifts_probability");
	    this.giftProbabilities = new int[3];
	    if (jGiftProbabilityObj.has("coin"))
	    	giftProbabilities[0] = jGiftProbabilityObj.getInt("coin");
	    
	    if (jGiftProbabilityObj.has("feather"))
	    	giftProbabilities[1] = jGiftProbabilityObj.getInt("feather");
	    
	    if (jGiftProbabilityObj.has("food"))
	    	giftProbabilities[2] = jGiftProbabilityObj.getInt("food");
	    
	    // gifts is likewise required; an absent coin, feather or food key leaves the matching
	    // field at its int default of 0.
	    JSONObject jGiftsObj = aJSObject.getJSONObject("gifts");
	    if (jGiftsObj.has("coin"))
	    	giftCoin = jGiftsObj.getInt("coin");
	    
	    if (jGiftsObj.has("feather"))
	    	giftFeather = jGiftsObj.getInt("feather");
	    
	    if (jGiftsObj.has("food"))
	    	giftFood = jGiftsObj.getInt("food");
	    
	    racingPrice = aJSObject.optInt("racing_price", 1);
	    
	    // racing_rewards is optional, but when present its keys must run "1" through n with no
	    // gaps, where n is the key count: keys {"1","3"} throw JSONException on the lookup of "2".
	    // Rewards are appended in key-number order, not JSON order.
	    if (aJSObject.has("racing_rewards")) {
	    	JSONObject jObj = aJSObject.getJSONObject("racing_rewards");
	    	for (int i = 0; i < jObj.length(); ++i)
	    		racingRewards.add(new RewardList(jObj.getJSONObject((i + 1) + "")));
	    }
	    
	    // Falls back to 1, so this flag is on when the key is absent.
	    gameCircleEnabled = aJSObject.optInt("enable_amazon_game_circle", 1) == 1;
	}
	
	public boolean gameCircleEnabled;
    
	/**
	 * Scans upward from position 1 and returns the first cage whose position is at least the
	 * player's current cage count and whose level does not exceed the player's level, or null if
	 * there is none; position 0 is never returned. Example: a level-5 player owning 2 cages, with
	 * cage levels [1, 1, 3, 8], gets the cage at position 2; at level 2 the same player gets null,
	 * because the cage at position 3 needs level 8.
	 */
	public Cage findAvailableCage() {				
		// GameState must already hold a player, since its level and its cage list are both read
		// here.
		int userLevel = GameState.getInstance().player.level;
		Cage aCage = null;
		
		for (int i = 1; i < this.cages.size(); i++) {
			aCage = (Cage) this.cages.get(i);
			// i > size - 1 is the same as i >= size, so positions covered by the cages the player
			// already owns are skipped.
			if (aCage.level <= userLevel && i > GameState.getInstance().player.cages.size()-1){
				return aCage;
			}
		}
		
		return null;
	}

	public boolean sharingAllowed;
	public boolean goalsShown;
	
	public int goalLimit;
	public int goalListVersion;
	
	public boolean collectionsShown;
	public int collectionsVersion;
	
	public boolean rouletteEnabled;
	public int rouletteFreeSpins;
	public int rouletteSpinFeather;	
	
	public boolean fishDialogShown;
	public String fishUrl;
	
	public boolean promoTapjoyShown;
	public boolean adsShown;
	public int queuedCount;
	public int reserveCount;
	public int reserveTotal;
	public int reserveOffset;
	
	public ArrayList tempList = new ArrayList();
	
	public SparseArray specieNames;
	public ArrayList walkBirdSpecies;
	
	public boolean tutorialEnabled;
	public boolean handledErrorsSent;
	
	public boolean bannerShown;
	public boolean tapjoyPlacementShown;
	public boolean giftsEnabled;
	public int giftDelayForFriend;
	public boolean giftMessageBoxShown;
	
	public int giftClaimFeather;
	public int[] giftProbabilities;
	public int giftCoin;
	public int giftFeather;
	public int giftFood;
	public int maxGiftCountPerDay;
	
	public int hadesCreatureUnlockCount = 1;
	public int secondWorldCreatureUnlockCount = 1;
	public int hadesUnlockPrice = 1;
	public String newItemsTabName;
	public boolean newTabEnabled;
	public int itemsDataVersion;
	public int updateVersion;
	public int updateDialogShown;
	public String updateDialogText;
	public String updateDialogUrl;
}
