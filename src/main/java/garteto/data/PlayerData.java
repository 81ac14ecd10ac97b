/*
 * Holds the signed-in player's state, built from the login JSON. It reads profile fields and
 * currencies from user_info, then the cages starting with the current one, gods, friend-help and
 * farm-contract tables, gene names, friends, gifts, rewarded ads, goals, breed exclusions and
 * payment levels. After loading it registers two repeating triggers: one counts serverTime up
 * through ClockListener, and the other runs DecayListener over the gifts and cages. Several fields
 * (profile, worlds, gifts, items) are second names for the same objects, so a change made through
 * either name shows through the other. The lookup methods scan their lists and return the first
 * match or null.
 */
package garteto.data;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;

import garteto.util.TimedTrigger;
import garteto.game.GameState;
import garteto.game.PreferencesManager;

import com.calnoria.android.game.monstergame.MonsterGame;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerData
{
  public String firstName;
  public String lastName;
  public String userId;
  public String userName;
  public String fbId = "";
  public String googlePlusId = "";
  public String pictureUrl;
  public boolean firstTime;
  public int level;
  public long experience;
  public int money;
  /**
   * Starts equal to money when loaded, and reset sets both to -1.
   */
  public int displayMoney;
  public int feather;
  public int food;
  public boolean chestOpened;
  public boolean hasGiftBox = false;
  public boolean hasHalloweenVase = false;
  public boolean hasHalloweenTheme = false;
  public int selectedCageIndex = 0;
  public int selectedGodIndex = 0;
  public UserProfile ownProfile;
  public UserProfile activeProfile = null;
  /**
   * Filled only when preferences report a fresh connection. Otherwise it keeps its prior value,
   * which is null on a new object.
   */
  public long[] completedGoals;

  public long startTime;

  public ArrayList cages = new ArrayList();
  public ArrayList friends = new ArrayList();
  public ArrayList cachedList = null;
  public ArrayList pendingList = new ArrayList();
  
  public String currentTheme;
  public GameConfig config;
  public ArrayList gods = new ArrayList();
  public ArrayList friendHelps = new ArrayList();
  public ArrayList farmContracts = new ArrayList();
  public JSONObject creatureGenes = new JSONObject();
  public ArrayList breedExclusions = new ArrayList();  
  // Pairs of the player's creatures (PlayerExclusion) that the breeding dialog shows as unavailable.
  public ArrayList exclusions = new ArrayList();
  
  public ArrayList paymentCoinLevels = new ArrayList();

  /**
   * Keys are the integer names found under user_gifts, and each value is an ArrayList of Gift.
   */
  public SparseArray userGifts = new SparseArray();
  
  public int[] rewardedAds;

  /**
   * Set from user_info.server_time at the end of loading, then raised by one on each firing of the
   * clock trigger.
   */
  public long serverTime;  
  public int bonusCount = 0;

  /* The same lists and profile under the names the menus read; set where they are loaded. */
  public UserProfile profile;
  /**
   * Refers to the same list object as cages; reset reassigns both so they stay the same list.
   */
  public ArrayList worlds = cages;
  /**
   * Refers to the same SparseArray as userGifts.
   */
  public SparseArray gifts = userGifts;
  public String activeItemId;
  /** The items on the player's farm (the current cage's). */
  public ArrayList items;
  public String email = "";
  public String personId;
  /** The breed log, once the server sent it. */
  public ArrayList breedLogs;

  /** What the race and reward dialogs show: the racing creature and the rewards won. */
  public static class Race {
    public Object item;
  }
  public static class Rewards {
    public ArrayList items = new ArrayList();
    public int coins;
    public int feathers;
    public int food;
  }
  public Race race = new Race();
  public Rewards rewards = new Rewards();
  public Object creatureItem;

  public PlayerData(JSONObject obj) throws JSONException
  {
    loadFromJson(obj);
  }

  /**
   * Appends to the existing lists rather than replacing them, and each call registers two more
   * triggers.
   */
  public void loadFromJson(JSONObject json) throws JSONException
  {

    //first initialize info
    userId = json.getJSONObject("user_info").getString("uid");
    firstName = json.getJSONObject("user_info").getString("first_name");

    lastName = json.getJSONObject("user_info").getString("last_name");
    pictureUrl = json.getJSONObject("user_info").getString("pic_square");

    level = json.getJSONObject("user_info").getInt("level");
    experience = json.getJSONObject("user_info").getLong("experience");

    money = json.getJSONObject("user_info").getInt("money");
    displayMoney = money;
    feather = json.getJSONObject("user_info").getInt("feather");

    food = json.getJSONObject("user_info").getInt("food");

    firstTime = (json.getJSONObject("user_info").getInt("first_time")) != 0;

    // chestOpened is true when open_chest is 0.
    chestOpened = (json.getJSONObject("user_info").getInt("open_chest") == 0);

    hasGiftBox = (json.getJSONObject("user_info").getInt("has_gift_box") != 0);
    hasHalloweenVase = json.getJSONObject("user_info").optInt("has_halloween_vase", 0) != 0;
    hasHalloweenTheme = json.getJSONObject("user_info").optInt("has_halloween_theme", 0) != 0;
    
    currentTheme = json.getJSONObject("current_cage").getString("current_theme");

    //store fb id
    fbId = json.getJSONObject("user_info").optString("fb_id", "");
    //store google plus id
    googlePlusId = json.getJSONObject("user_info").optString("google_plus_id", "");
    
    // The own profile shares the cages list, so cages added below also appear in ownProfile.cages.
    ownProfile = new UserProfile();
    ownProfile.userId = userId;
    ownProfile.level = level;
    ownProfile.name = firstName;
    ownProfile.lastName = lastName;
    ownProfile.experience = experience;
    ownProfile.picSquare = pictureUrl;
    ownProfile.cages = cages;
    profile = ownProfile;
    email = json.getJSONObject("user_info").optString("email", "");
    activeItemId = currentTheme;

    //load current cage
    JSONObject aCageJSon = json.getJSONObject("current_cage");
    // On a fresh object the current cage becomes index 0 in cages, and items becomes the same list
    // as that cage's items.
    Cage cage = new Cage(aCageJSon, 0);
    cages.add(cage);
    items = cage.items;

    //load other cages, skipping the current one
    JSONArray aCagesJSon = json.getJSONObject("user_info").getJSONArray("user_cages");
    // Reading starts at array index 1, and any entry whose user_cage_id equals the current cage's
    // id is also skipped. Each cage added here is given its index in the JSON array.
    for (int i = 1; i < aCagesJSon.length(); ++i)
    {
      JSONObject jcageJSon = aCagesJSon.getJSONObject(i);
      if (jcageJSon.getString("user_cage_id").equals(cage.cageId) == false)
      {
        Cage otherCage = new Cage(jcageJSon, i);
        cages.add(otherCage);
      }
    }
    
    JSONArray godListArray = json.getJSONArray("god_list");
    // Each god entry becomes an ItemSlot with the god id as its index and the name as its label.
    // It is enabled when is_unlocked is nonzero.
    for (int i = 0; i < godListArray.length(); ++i)
    {
    	JSONObject godJSon = godListArray.getJSONObject(i);
    	ItemSlot slot = new ItemSlot();
    	slot.index = godJSon.getInt("id");
    	slot.label = godJSon.getString("name");
    	slot.enabled = (godJSon.getInt("is_unlocked") != 0);
    	gods.add(slot);
    }
    
    JSONArray friendHelpArray = json.getJSONArray("friend_help_list");
    for (int i = 0; i < friendHelpArray.length(); ++i)
    {
    	JSONObject dropJSon = friendHelpArray.getJSONObject(i);
    	DropRate drop = new DropRate(dropJSon);
    	friendHelps.add(drop);
    }
    
    JSONArray farmArray = json.getJSONArray("farm_contracts");
    for (int i = 0; i < farmArray.length(); ++i)
    {
    	JSONObject farmJSon = farmArray.getJSONObject(i);
    	WorldFood farm = new WorldFood(farmJSon);
    	farmContracts.add(farm);
    }
    
    creatureGenes = json.getJSONObject("creature_genes");

    config = new GameConfig(json.getJSONObject("config"));
    
    // The own profile joins the friend list in both branches. When friends are present, the list
    // is then sorted by level, higher first.
    if (json.has("friends"))
    {
      JSONArray myFriends = json.getJSONArray("friends");
      int cnt = myFriends.length();
      for (int i = 0; i < cnt; ++i)
      {
        UserProfile profile = new UserProfile(myFriends.getJSONObject(i));
        friends.add(profile);
      } 
      
      friends.add(ownProfile);
      sortFriends();
      
    }
    else
    {
    	friends.add(ownProfile);
    }
        
	// Any failure while reading gifts is swallowed, and the gift lists stored before it are kept.
	// A key that is not numeric fails at getInt.
	try{
		JSONObject myGifts = json.getJSONObject("user_info").getJSONObject("user_gifts");
		JSONArray keys = myGifts.names();
		if(keys != null){
			for(int i = 0; i < keys.length(); ++i){
				ArrayList giftList = new ArrayList();
				JSONArray array = myGifts.getJSONArray(keys.getString(i));
				for(int j = 0; j < array.length(); ++j){
					JSONObject gift = array.getJSONObject(j);
					Gift friend_gift = new Gift(gift);
					giftList.add(friend_gift);
				}
				// A key such as "12" becomes the integer 12 in the SparseArray.
				userGifts.put(keys.getInt(i), giftList);
			}
		}
	} catch(Exception ex){}
	    
	JSONArray rewardedAdsArray = json.getJSONObject("user_info").getJSONArray("rewarded_ads");
	rewardedAds = new int[rewardedAdsArray.length()];
	for(int i = 0; i < rewardedAdsArray.length(); i++){
		rewardedAds[i] = rewardedAdsArray.getInt(i);
	}
        
	// For completed_goals "3,7" this gives [3, 7]. An empty or absent string leaves completedGoals
	// untouched.
	if (PreferencesManager.getInstance().isJustConnected()) {
		String completedGoalsStr = json.getJSONObject("user_info").optString("completed_goals");
		if(completedGoalsStr != null && !completedGoalsStr.equals("")){
			String[] separated = completedGoalsStr.split(",");
			completedGoals = new long[separated.length];
			for(int i = 0; i < separated.length; i++){
				completedGoals[i] = Integer.parseInt(separated[i]);
			}
		}
	}
    
    if (json.has("breed_exclusions")) {
      JSONArray breedExclusionsArray = json.getJSONArray("breed_exclusions");
      for (int i = 0; i < breedExclusionsArray.length(); ++i) {
        JSONObject jsBreedExc = breedExclusionsArray.getJSONObject(i);
        BreedExclusion exclusion = new BreedExclusion(jsBreedExc);
        breedExclusions.add(exclusion);
      }
    }
    
    if(json.has("payment_coin_level")){
    	JSONArray paymentCoinLevelsArray = json.getJSONArray("payment_coin_level");
	    for (int i = 0; i < paymentCoinLevelsArray.length(); ++i) {
	    	JSONObject jsCoinLevels = paymentCoinLevelsArray.getJSONObject(i);
	    	StockEntry exclusion = new StockEntry(jsCoinLevels);
	    	paymentCoinLevels.add(exclusion);
	    }
    }
    
    PreferencesManager.getInstance().saveGameState(false, true, true, true);
    
    // serverTime is set just before the clock timer starts, so the first increment builds on the
    // server's value.
    serverTime = json.getJSONObject("user_info").getLong("server_time");
    startClockTimer();
    startDecayTimer();
  }

	private TimedTrigger decayTimer;
	/**
	 * Repeating trigger that counts gift claim times and the farm's clocks down (DecayListener).
	 */
	public void startDecayTimer()
	{
		// Each call builds a new trigger and overwrites the decayTimer reference.
		decayTimer = new TimedTrigger(1.0F, true, true, new DecayListener(this));
		MonsterGame.getInstance().addTrigger(decayTimer);
	}  
  
	private TimedTrigger clockTimer;
	/**
	 * Registers a trigger built with the same arguments as the decay one but driving
	 * ClockListener, which adds one to serverTime on each firing.
	 */
	public void startClockTimer()
	{
		clockTimer = new TimedTrigger(1.0F, true, true, new ClockListener(this));
		MonsterGame.getInstance().addTrigger(clockTimer);
	}   
  
  /**
   * Scans every cage without stopping, so with duplicate ids the last match wins. With no match,
   * selectedCageIndex is unchanged.
   */
  public void selectCage(String id)
  {
    for(int i=0; i<cages.size(); ++i)
    {
      if(id.equals(((Cage)cages.get(i)).cageId) == true)
      {
        selectedCageIndex = i;
      }
    }
  }
  
  /**
   * Searches activeProfile's cages rather than the player's own and stores the match in
   * selectedGodIndex. activeProfile must be set first, or this throws NullPointerException.
   */
  public void selectGod(String id)
  {
	    for(int i=0; i<activeProfile.cages.size(); ++i)
	    {
	      if(id.equals(((Cage)activeProfile.cages.get(i)).cageId) == true)
	      {
	    	  selectedGodIndex = i;
	      }
	    }
  }
  
  /**
   * Indexes activeProfile's cages with selectedGodIndex, the value that selectGod stores.
   */
  public Cage getSelectedCage()
  {
	return (Cage)activeProfile.cages.get(selectedGodIndex);
  }
  
  /**
   * Returns the first cage whose cageId equals id, or null.
   */
  public Cage findCage(String id)
  {
    for(int i=0; i<cages.size(); ++i)
    {
      if(id.equals(((Cage)cages.get(i)).cageId) == true)
      {
        return (Cage)cages.get(i);
      }
    }
    
    return null;
  }
  
  /**
   * Tolerates a null list but not a null id. Returns the first friend with a matching userId, or
   * null.
   */
  public UserProfile findFriend(String id)
  {
    if(friends != null)
    {
      for(int i=0; i<friends.size(); ++i)
      {
        if(id.equals(((UserProfile)friends.get(i)).userId) == true)
        {
          return (UserProfile)friends.get(i);
        }      
      }
    }
    
    return null;
  }
  
  public void sortFriends()
  {
    Collections.sort(friends, new FriendOrder(this));
  }
  
  /**
   * Returns the index of the profile whose userId equals this player's, or 0 when none matches.
   */
  public int findOwnIndex()
  {
    for(int i=0; i<friends.size(); ++i)
    {
      if(((UserProfile)friends.get(i)).userId.equals(userId) == true)
      {
        return i;
      }      
    }
    return 0;
  }  

  public PlayerData() {}
  
  /**
   * Updates the level in three places: the field, ownProfile, and the friends entry that
   * findOwnIndex locates. It then re-sorts, because the friend order depends on level.
   */
  public void incrementLevel() {
    level++;
    ownProfile.level = level;
    //update own level
    ((UserProfile)friends.get(findOwnIndex())).level = level;
    sortFriends();
  }

  /**
   * Marks numeric fields with -1 and replaces the cage list, reassigning worlds to keep the alias.
   * Friends, gifts, the tables and the triggers are left as they are.
   */
  public void reset() {
    firstName = null;
    lastName = null;
    userId = null;
    fbId = "";
    pictureUrl = null;
    firstTime = false;
    level = -1;
    experience = -1;
    money = -1;
    displayMoney = -1;
    feather = -1;
    chestOpened = true;
    cages = new ArrayList();
    worlds = cages;
  }

  public void clear() {
    reset();
  }
  
  public DropRate getDropRate() {
    return findFriendHelp();
  }

  /**
   * Returns the first help entry whose inclusive level range contains the player's level, or null
   * when none does. For example, a range of 5 to 9 matches at level 9.
   */
  public DropRate findFriendHelp()
  {
	  for(int i = 0; i < friendHelps.size(); ++i)
	  {
		  if(level >= ((DropRate)friendHelps.get(i)).minLevel && level <= ((DropRate)friendHelps.get(i)).maxLevel)
		  {
			  return (DropRate)friendHelps.get(i);
		  }
	  }
	  return null;
  }
  
  /**
   * Returns the first contract with the given food id, or null.
   */
  public WorldFood findFarmContract(int foodId)
  {
	  for(int i = 0; i < farmContracts.size(); ++i)
	  {
		  if(((WorldFood)farmContracts.get(i)).foodId == foodId)
		  {
			  return (WorldFood)farmContracts.get(i);
		  }
	  }
	  return null;
  }
  
  /**
   * Keeps the contracts for the current world's mapName whose upgradeLevel is at most the given
   * level. At level 3, a contract needing 2 is kept and one needing 4 is not.
   */
  public ArrayList getAvailableContracts(int level)
  {
	  ArrayList available = new ArrayList();
	  for(int i = 0; i < farmContracts.size(); ++i)
	  {
		  if(((WorldFood)farmContracts.get(i)).worldType.equals(GameState.getInstance().getCurrentWorld().mapName) == true
				  && (((WorldFood)farmContracts.get(i)).upgradeLevel <= level))
		  {
			  available.add((WorldFood)farmContracts.get(i));
		  }
	  }
	  return available;
  }
  
  /**
   * Gene numbers are looked up as string keys, so gene 4 reads key "4". A missing key prints the
   * exception and returns an empty string.
   */
  public String getCreatureGene(int gene)
  {
	String geneValue = "";
	
	try {
		geneValue = creatureGenes.getString(gene + "");
	} catch (JSONException e) {
		e.printStackTrace();
	}
	
	return geneValue;
  }
  
  /**
   * Both the SKU and the inclusive level range must match. The first such entry wins; otherwise
   * the result is null.
   */
  public StockEntry findPaymentLevel(int level, String sku){
	  for(int i = 0; i < paymentCoinLevels.size(); i++){
		  if(((StockEntry)paymentCoinLevels.get(i)).sku.equals(sku) && level >= ((StockEntry)paymentCoinLevels.get(i)).minLevel && level <= ((StockEntry)paymentCoinLevels.get(i)).maxLevel){
			  return (StockEntry)paymentCoinLevels.get(i);
		  }
	  }
	  
	  return null;
  }
}
