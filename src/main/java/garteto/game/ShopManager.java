/*
 * Holds the game's shop catalog of creatures, items and per-level item limits as one shared
 * instance. Construction picks a source. If the database is ready, the cached version matches the
 * player config and the cache status isn't "nok", cached JSON reaches loadFromJson through
 * DelayedLoadTask and LoadTask. Otherwise a server request is made, and ShopResponseHandler loads
 * the reply, stores the version and rewrites the cache. loadFromJson rebuilds every list, sorts by
 * level, derives the region views and then notifies the listener. Lookup and bonus-description
 * methods read those lists, so before the first load they return null or throw.
 */
package garteto.game;

import android.os.Environment;

import com.calnoria.android.SocialinApplication;
import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.view.flingview.ItemData;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import garteto.data.Cage;
import garteto.data.Creature;
import garteto.data.FarmItem;
import garteto.data.Item;
import garteto.data.WorldConfig;
import garteto.server.ServerApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopManager 
{
	/**
	 * Created lazily by getInstance; later calls reuse it.
	 */
	static private ShopManager instance;
	/**
	 * Static, so it describes the singleton; loadFromJson sets it true only after every list is
	 * built, sorted and filtered.
	 */
	public static boolean loaded;
	/**
	 * Only one listener is kept; setListener replaces any earlier one, and it is notified at the
	 * end of each successful loadFromJson.
	 */
	LoadListener listener;
	
	/**
	 * Every creature whose version the app supports, across all regions, in ascending level order.
	 */
	public ArrayList allCreatures;
	
	public ArrayList activityItems; // food, racing, breed, collect
	public ArrayList habitats;
	public ArrayList temples;
	public ArrayList decorations;
	public ArrayList backgrounds;
	
	/**
	 * newItems, creatures, foodItems, habitatItems, templeItems and decorativeItems are region
	 * views rebuilt by updateFilteredLists, holding the same objects as the full lists.
	 */
	public ArrayList newItems;
	
	public ArrayList creatures;
	/**
	 * Replaced by getItemsByCategory each time creatures are requested with includeAvailable true.
	 */
	public ArrayList matchingCreatures;
	public ArrayList foodItems;
	public ArrayList habitatItems;
	public ArrayList templeItems;
	public ArrayList decorativeItems;
	
	/**
	 * Creatures and items flagged new, collected only while the player config has newTabEnabled;
	 * the list mixes both types.
	 */
	public ArrayList promotedItems;
	/**
	 * Every supported item except backgrounds, so findItemById and describeItemBonuses never see a
	 * background.
	 */
	public ArrayList allItems;
	/**
	 * WorldConfig rows from item_type_limits in JSON order; describeLimitChange compares row
	 * positions, so that order matters.
	 */
	public ArrayList itemTypeLimits;
	
	/**
	 * Evaluated once at class initialisation from the external storage root; FileOutputStream
	 * creates no folders, so a missing .cache directory makes saveToCache return false.
	 */
	public static final String shopDataPath = Environment.getExternalStorageDirectory().getPath() +"/Android/data/com.calnoria.monstergame/.cache/" + "shopdata.txt";
	
	/**
	 * Compared with each entry's world type; a change made with setRegion only shows after
	 * updateFilteredLists runs again.
	 */
	private String region = "world";
	
	private ShopManager()
	{

		PreferencesManager pm = PreferencesManager.getInstance();
		int cachedItemVsersion = pm.getShopItemsVersion();
		JSONObject data = loadFromCache();
		// The cache path needs all four conditions. resetSelection stores -1 as the cached
		// version, so this check fails on a later construction unless the config version is also
		// -1. On the cache path, loadFromJson runs only after the DelayedLoadTask and its 500 ms
		// delay, so the constructor returns first.
		if(garteto.database.GameDatabase.getInstance().isReady() && cachedItemVsersion == GameState.getInstance().player.config.shopItemsVersion && data != null &&!data.optString("status").equals("nok"))
			MonsterGame.getInstance().post(new DelayedLoadTask(this, data));
		else
			fetchShopData();

	}
	
	/**
	 * Package-private so LoadTask can fall back to it; ShopResponseHandler loads the reply with
	 * save set to true.
	 */
	final void fetchShopData()
	{
		ServerApi.requestShopItems(new ShopResponseHandler(this));
	}
	
	public static ShopManager getInstance()
	{
		// The first call also starts the cache or server load from the constructor.
		if (instance == null) instance = new ShopManager();
		return instance;
	}
	
	public void setListener(LoadListener listener)
	{
		this.listener = listener;
	}
	public String getRegion()
	{
		return region;
	}
	
	public void setRegion(String region)
	{
		this.region = region;
	}
	
	public void loadFromJson(JSONObject jsonObject, boolean save) throws JSONException
	{
		JSONObject o;
		Creature c;

		// "parrots" is read before any list is touched, so a JSON without it throws with the
		// previous catalog intact. Past this point every list is replaced, so a later failure on
		// "items" or "item_type_limits" leaves partial lists and loaded unchanged.
		JSONArray parrots = jsonObject.getJSONArray("parrots");
		int count = parrots.length();
		
		matchingCreatures = new ArrayList();
		creatures = new ArrayList();
		foodItems = new ArrayList();
		decorativeItems = new ArrayList();
		backgrounds = new ArrayList();
		newItems = new ArrayList();
		habitatItems = new ArrayList();
		templeItems = new ArrayList();
		
		allItems = new ArrayList();
		itemTypeLimits= new ArrayList();
		activityItems = new ArrayList();
		habitats = new ArrayList();
		allCreatures = new ArrayList();
		decorations = new ArrayList();
		temples= new ArrayList();
		promotedItems = new ArrayList();
		
		for (int i = 0; i < count; i++) {
			o = parrots.getJSONObject(i);
			c = new Creature(o);
			// Entries built for a newer app version are dropped before any list sees them,
			// promotedItems included.
			if(c.getVersion() > SocialinApplication.appVersion) continue; //ignor this creature
			
			String bid = c.getParrotId();
			
			String baseSelectionUrl = "http://static.app.example/monster/birds/";
			// The icon URL is built from the parrot id; for example, id "12" gives
			// .../monster/birds/12.png.
			c.setIconPath(baseSelectionUrl + bid + ".png");
			
			allCreatures.add(c);
			if(c.isNew() && GameState.getInstance().player.config.newTabEnabled) promotedItems.add(c);
		}
		
		JSONArray items = jsonObject.getJSONArray("items");
		count = items.length();
		
		for (int i = 0; i < count; i++) {
			o = items.getJSONObject(i);
			Item item = new Item(o);
			
			if(item.getVersion() > SocialinApplication.appVersion) continue; //ignor this item
			
			// One item can land in several lists. A "food" item goes to allItems and
			// activityItems, and a "background" goes only to backgrounds. A category matched by
			// none of the tests below goes only to allItems.
			if(!item.getCategory().equals("background"))
				allItems.add(item);
			if(item.isNew() && GameState.getInstance().player.config.newTabEnabled) promotedItems.add(item);

			if(item.getCategory().equals("racing") || item.getCategory().equals("food") || item.getCategory().equals("breed") || item.getCategory().equals("collect"))
				activityItems.add(item);
			if(item.getCategory().equals("habitat"))
				habitats.add(item);
			if(item.getCategory().equals("temple"))
				temples.add(item);
			if(item.getCategory().equals("decorative"))
				decorations.add(item);
			
			// Backgrounds and other items take image URLs from different folders, both keyed by
			// item id.
			if(item.getCategory().equals("background"))
			{
				item.setImageName("http://static.app.example/monster/backgrounds/" + item.getItemId() + ".png");
				backgrounds.add(item);
			}
			else
			{
				item.setImageName("http://static.app.example/monster/items/"+ item.getItemId() + ".png");
			}
		}
		
		// Limits have no version check and keep their JSON order.
		JSONArray limits = jsonObject.getJSONArray("item_type_limits");
		count = limits.length();
		
		for (int i = 0; i < count; i++) {
			o = limits.getJSONObject(i);
			WorldConfig limit = new WorldConfig(o);
			itemTypeLimits.add(limit);
		}
		
		// Collections.sort is stable, so entries with equal levels keep their JSON order; the
		// comparators look only at getLevel.
		Collections.sort(allCreatures,	new CreatureLevelComparator());
		Collections.sort(activityItems,	new ItemOrderComparator());
		Collections.sort(habitats,	new ItemOrderComparator());
		Collections.sort(temples,	new ItemOrderComparator());
		Collections.sort(decorations,	new ItemOrderComparator());
		Collections.sort(backgrounds,new ItemOrderComparator());
		
		// Runs after sorting so every region view inherits level order.
		updateFilteredLists();
		// loaded becomes true before the listener runs, so getItemSlots and findCategoryItem
		// already answer inside onLoaded.
		loaded = true;
		if(listener != null) listener.onLoaded();
	}	
	

	/**
	 * Clears each view and refills it with the entries whose world type equals region. Backgrounds
	 * and allItems have no view and stay unfiltered. Calling this before the first loadFromJson
	 * throws, because the views are still null.
	 */
	public void updateFilteredLists() {
		foodItems.clear();
		for(int i=0;i<activityItems.size();i++)
		{
			if(((Item)activityItems.get(i)).getWorldType().equals(region))
				foodItems.add((ItemData)activityItems.get(i));
		}
		
		decorativeItems.clear();
		for(int i=0;i<decorations.size();i++)
		{
			if(((Item)decorations.get(i)).getWorldType().equals(region))
				decorativeItems.add((ItemData)decorations.get(i));
		}
		
		habitatItems.clear();
		for(int i=0;i<habitats.size();i++)
		{
			if(((Item)habitats.get(i)).getWorldType().equals(region))
				habitatItems.add((ItemData)habitats.get(i));
		}
		
		templeItems.clear();
		for(int i=0;i<temples.size();i++)
		{
			if(((Item)temples.get(i)).getWorldType().equals(region))
				templeItems.add((ItemData)temples.get(i));
		}
		
		creatures.clear();
		for(int i=0;i<allCreatures.size();i++)
		{
			if(((Creature)allCreatures.get(i)).getWorldType().equals(region))
				creatures.add((ItemData)allCreatures.get(i));
		}
		
		
		// promotedItems mixes creatures and items, so the world type is read through whichever
		// class the entry is.
		newItems.clear();
		for(int i=0;i<promotedItems.size();i++)
		{
			String world = "";
			ItemData id = (ItemData)promotedItems.get(i);
			if(id instanceof Creature)
			{
				world = ((Creature)id).getWorldType();
			}
			else if(id instanceof Item)
			{
				world = ((Item)id).getWorldType();
			}
			if(world.equals(region))
				newItems.add((ItemData)promotedItems.get(i));
		}
	}
	
	/**
	 * Returns a fresh list from filterByStatus for the known category names and null for any other
	 * name. "background" is not narrowed by region, and "category.new" draws on newItems.
	 */
	public ArrayList getItemsByCategory(String category, boolean includeAvailable)
	{
		ArrayList items = null;
		if (category.equals("food"))					{items = filterByStatus(foodItems);}	
		else if (category.equals("category.new"))				{items = filterByStatus(newItems);}		
		else if (category.equals("decorative"))		{items = filterByStatus(decorativeItems);		}
		else if (category.equals("background"))		{items = filterByStatus(backgrounds);		}		
		else if (category.equals("category.creatures"))			
		{
			// With includeAvailable true, this keeps creatures whose habitat ids include the
			// selected node's typeId. A creature listing that id twice is added twice; for
			// example, habitats [3,3] with typeId 3 adds it twice.
			if(includeAvailable)
			{
				matchingCreatures = new ArrayList();
				int c1 = creatures.size();
				for(int i=0;i<c1;i++)
				{
					Creature c = (Creature) creatures.get(i);
					int c2 = c.getHabitats().size();
					for(int ii=0;ii<c2;ii++)
					{
						if(((Integer)c.getHabitats().get(ii)).equals(Integer.valueOf(GameState.getInstance().getSelectedNode().data.typeId)))
							matchingCreatures.add((ItemData) creatures.get(i));
					}
				}
				
				items = filterByStatus(matchingCreatures);
			}
			else items = filterByStatus(creatures);		
				
		}
		else if (category.equals("habitat"))		{items = filterByStatus(habitatItems);					}
		else if (category.equals("temple"))		{items = filterByStatus(templeItems);	}
		
		return items;
	}
	
	
	public ArrayList filterByStatus(ArrayList checkThese)
	{
		// keeps only available items unless the api address is the stage one
		if("http://app.example/monster/api.php?".equals("http://app.example/monster_stage/api.php?"))
			return checkThese;
		// The result is a new list in input order, so callers can change it without touching the
		// view it came from.
		ArrayList checked = new ArrayList();
		for(int i=0;i<checkThese.size();i++)
		{
			if(((ItemData)checkThese.get(i)).isAvailable())
				checked.add((ItemData)checkThese.get(i));
		}
		return checked;
	}
	
	/**
	 * Searches activity, decoration, habitat and temple lists in that order and returns the first
	 * id match. Backgrounds and items of other categories are never found.
	 */
	public Item findCategoryItem(String id)
	{
		if(!loaded) return null;
		
		Item item = null;
		
		for (int i = 0; i < activityItems.size(); i++) {
			item = (Item) activityItems.get(i);
			if(item.getItemId().equals(id))
				return item;
		}
		for (int i = 0; i < decorations.size(); i++) {
			item = (Item) decorations.get(i);
			if(item.getItemId().equals(id))
				return item;
		}
		for (int i = 0; i < habitats.size(); i++) {
			item = (Item) habitats.get(i);
			if(item.getItemId().equals(id))
				return item;
		}
		for (int i = 0; i < temples.size(); i++) {
			item = (Item) temples.get(i);
			if(item.getItemId().equals(id))
				return item;
		}
		
		return null;
		
	}
	

	/**
	 * Has no loaded guard, so it throws before the first load. Otherwise it returns the first
	 * creature with that parrot id, or null.
	 */
	public Creature findCreature(String id)
	{
		for (int i = 0; i < allCreatures.size(); i++) {
			Creature creature = (Creature) allCreatures.get(i);
			if(creature.getParrotId().equals(id)) return creature;
		}
		return null;
	}
	
	
	/**
	 * Stores the JSON as one serialized String, the only object loadFromCache accepts. Returns
	 * true only when writeObject completed.
	 */
	public boolean saveToCache (JSONObject data)
	{
	    FileOutputStream fos = null;
	    ObjectOutputStream oos = null;
	    boolean success = false;
	    
	    try
	    {
	        fos = new FileOutputStream(shopDataPath);
	        oos = new ObjectOutputStream(fos);
	        oos.writeObject(data.toString());//objects must implement Serializable
	        success = true;
	    }
	    catch (FileNotFoundException e) { e.printStackTrace();}
	    catch (IOException ioe){ ioe.printStackTrace(); }
	    finally
	    {
	        // If opening the file failed, oos is still null and this close throws; the empty catch
	        // absorbs that and any other close failure.
	        try {oos.close();}          catch (Exception e) {}
	        try {fos.close();}          catch (Exception e) {}
	    }
	    return success;
	}
	
	/**
	 * Returns null when the file is missing or unreadable, holds a non-String object, or holds
	 * text that is not valid JSON. Each failure is printed and swallowed.
	 */
	public static JSONObject loadFromCache ()   // reads the cached shop json
	{
	    FileInputStream fis = null;
	    ObjectInputStream ois = null;
	    JSONObject data = null;
	    
	    try
	    {

	    	fis = new FileInputStream(shopDataPath);
	        ois = new ObjectInputStream(fis)
	        {
	        	// Throwing here rejects any object that needs a class description;
	        	// InvalidClassException is an IOException, so the catch below leaves the result
	        	// null.
	        	@Override
	        	protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
	        	{
	        		// the cache holds a single String, which needs no class lookup
	        		throw new InvalidClassException(desc.getName(), "unexpected class in shop cache");
	        	}

	        	@Override
	        	protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
	        	{
	        		throw new InvalidClassException("unexpected proxy class in shop cache");
	        	}
	        };
	        
			String json = (String) ois.readObject();
			data = new JSONObject(json);
	    }
	    catch (ClassNotFoundException cnfe) {cnfe.printStackTrace();}
	    catch (IOException ioe){ ioe.printStackTrace(); }
	    catch (JSONException je) { je.printStackTrace();}
	    finally
	    {
	        try { ois.close(); }        catch (Exception e) {}
	        try { fis.close(); }        catch (Exception e) {}
	    }
	    return data;
	}
	
	/**
	 * Only invalidates the stored version; the lists already loaded stay as they are.
	 */
	public void resetSelection()
	{
		PreferencesManager pm = PreferencesManager.getInstance();
		pm.setShopItemsVersion(-1);
		
	}
	
	/**
	 * A linear search over allItems that returns the first id match. It has no loaded guard, so it
	 * throws before the first load.
	 */
	public Item findItemById(String itemId)
	{
		for(int i=0;i<allItems.size();i++)
		{
			if(((Item)allItems.get(i)).getItemId().equals(itemId))
				return ((Item)allItems.get(i));
		}
		
		return null;
	}
	
	/**
	 * Returns null both before the first load and for an unknown or background id, so callers
	 * can't tell those cases apart.
	 */
	public ArrayList getItemSlots(String itemId)
	{
		if(!loaded) return null;
		
		Item item = findItemById(itemId);
		
		if(item != null)
			return item.getItemStates();
		
		return null;
	}
	
	/**
	 * Returns the first row matching the type and the current world's mapName whose level range
	 * holds habitatLevel, bounds inclusive. With minLevel 1 and maxLevel 3, levels 1, 2 and 3 all
	 * match.
	 */
	public WorldConfig findItemTypeLimit(String itemType, int habitatLevel)
	{
		for(int i=0;i<itemTypeLimits.size();i++)
		{
			WorldConfig limit = (WorldConfig) itemTypeLimits.get(i);
			if(limit.type.equals(itemType) && limit.worldType.equals(GameState.getInstance().getWorld().mapName) && habitatLevel >= limit.minLevel && habitatLevel <= limit.maxLevel )
				return limit;
		}
		return null;
	}
	
	
	/**
	 * The third argument is matched against each row's worldType, and only rows of type
	 * FarmItem.habitatType count. The last row whose maxLevel equals the current level and the
	 * last whose minLevel equals the target level are kept. For example, take rows (1–3, maxCount
	 * 2) and (4–6, maxCount 5) and move from level 3 to 4: change is 3, and the text is "+3", the
	 * world name and the target row's type.
	 */
	public String describeLimitChange(int currentHabitatLevel, int targetHabitatLevel, String itemType)
	{
		String result = "";
		
		int change = 0;
		int currentLimit = -1;
		int targetLimit = -1;
		for(int i=0;i<itemTypeLimits.size();i++)
		{
			if(((WorldConfig)itemTypeLimits.get(i)).type.equals(FarmItem.habitatType) && ((WorldConfig)itemTypeLimits.get(i)).worldType.equals(itemType))
			{
				WorldConfig limit = (WorldConfig) itemTypeLimits.get(i);
				if(limit.maxLevel == currentHabitatLevel) currentLimit = i;
				if(limit.minLevel == targetHabitatLevel) targetLimit = i;
			}
		}
		
		// The current row must come before the target row in list order. Otherwise, or when either
		// row is missing, change stays 0 and the result is empty.
		if(currentLimit != -1 && targetLimit != -1 && currentLimit < targetLimit)
			change = ((WorldConfig)itemTypeLimits.get(targetLimit)).maxCount - ((WorldConfig)itemTypeLimits.get(currentLimit)).maxCount;
		
		if(change != 0)
		{
			// Only the label changes; the rows matched above are unaffected.
			if(itemType.equals(Cage.earthType)) itemType = "earth";
			result += "+" + change + " " + itemType + " " + ((WorldConfig)itemTypeLimits.get(targetLimit)).type;
		}
		
		return result;
	}
	
	/**
	 * For each item in allItems, scans that item's own limit rows with the same level matching as
	 * describeLimitChange. Non-zero changes are joined as "+change name" separated by ", ", for
	 * example "+1 A, +2 B".
	 */
	public String describeItemBonuses(int currentHabitatLevel, int targetHabitatLevel)
	{
		String result = "";

		for(int i=0;i<allItems.size();i++)
		{
			int change = 0;
			int currentLimit = -1;
			int targetLimit = -1;
			
			for(int l=0;l<((Item)allItems.get(i)).getItemLimits().size();l++)
			{
				WorldConfig limit = (WorldConfig) ((Item)allItems.get(i)).getItemLimits().get(l);
				if(limit.maxLevel == currentHabitatLevel) currentLimit = l;
				if(limit.minLevel == targetHabitatLevel) targetLimit = l;
				
				// Checked inside the scan, so once both rows are known the change is recomputed on
				// every later row from the indices current at that point.
				if(currentLimit != -1 && targetLimit != -1 && currentLimit < targetLimit)
					change = ((WorldConfig)((Item)allItems.get(i)).getItemLimits().get(targetLimit)).maxCount - ((WorldConfig)((Item)allItems.get(i)).getItemLimits().get(currentLimit)).maxCount;
			}
			
			if(change != 0)
			{
				if(!result.equals(""))
					result += ", ";
				result += "+" + change + " " + ((Item)allItems.get(i)).getName();
			}

		}
		
		return result;
	}

	/**
	 * Calls describeLimitChange once per distinct worldType, in first-seen order of
	 * itemTypeLimits, then adds the item bonuses. Each non-empty part gets a leading newline, so
	 * limit text "A" and item text "B" give "\nA\nB"; if both are empty the result is "".
	 */
	public String describeAllBonuses(int currentHabitatLevel, int targetHabitatLevel)
	{
		String limitBonuses ="";
		ArrayList seenWorlds = new ArrayList();
		for(int c=0;c<itemTypeLimits.size();c++)
		{
			String worldType = ((WorldConfig)itemTypeLimits.get(c)).worldType;
			if(seenWorlds.contains(worldType)) continue;
			seenWorlds.add(worldType);
			// getInstance returns this same object once construction has finished.
			String b = ShopManager.getInstance().describeLimitChange(currentHabitatLevel, targetHabitatLevel, worldType);
			if(!b.equals(""))
			{
				if(!limitBonuses.equals(""))
					limitBonuses += (", " + b);
				else
					limitBonuses += b;
			}
		}
		String itemBonuses = ShopManager.getInstance().describeItemBonuses(currentHabitatLevel, targetHabitatLevel);

		String bonuses = "";
		if(!limitBonuses.equals(""))
			bonuses = "\n" + limitBonuses;

		if(!itemBonuses.equals(""))
			bonuses += "\n" + itemBonuses;

		return bonuses;
	}
	
	
	/**
	 * Looks up each id in the config's specieNames and joins the names with " or ". For example,
	 * [3, 7] gives "name3 or name7", and an empty list gives "".
	 */
	public String joinCreatureNames(ArrayList creatureIds)
	{
		String result = "";

		for (int i = 0; i < creatureIds.size(); i++) {
			result += GameState.getInstance().player.config.specieNames.get((Integer)creatureIds.get(i));
			if(i != creatureIds.size() -1)
				result += " or ";
		}
		
		return result;
	}

	/**
	 * Invoked from loadFromJson after loaded is set, on whichever thread ran that load.
	 */
	public static interface LoadListener
	{
		public void onLoaded();
	}
	
	/**
	 * Orders by ascending getLevel and treats equal levels as equal. Every element must be an
	 * Item, or the cast throws ClassCastException.
	 */
	private class ItemOrderComparator implements Comparator 
	{
		@Override
		public int compare(Object o1, Object o2) 
		{
			return compareItems((ItemData)o1, (ItemData)o2);
		}

		public int compareItems(ItemData c1, ItemData c2) 
		{
			Item p1 = (Item)c1;
			Item p2 = (Item)c2;
			if (p1.getLevel() < p2.getLevel()) return -1; 
			else if (p1.getLevel() > p2.getLevel()) return 1;
				
			return 0;
		}
	}
	
	/**
	 * Same level ordering for creatures; every element must be a Creature.
	 */
	private class CreatureLevelComparator implements Comparator 
	{
		@Override
		public int compare(Object o1, Object o2) 
		{
			return compareCreatures((ItemData)o1, (ItemData)o2);
		}

		public int compareCreatures(ItemData c1, ItemData c2) 
		{
			Creature p1 = (Creature)c1;
			Creature p2 = (Creature)c2;
			if (p1.getLevel() < p2.getLevel()) return -1; 
			else if (p1.getLevel() > p2.getLevel()) return 1;
				
			return 0;
		}
	}
	
}
