/*
 * Describes one shop item parsed from a JSON object: ids, prices, category, lock and ownership
 * flags, and its size in tiles. Items outside the background category also carry level-ranged
 * limits (WorldConfig) and state configurations (CageConfig). The constructor sorts the states by
 * state number, so getItemStates returns them in ascending order. findItemLimit picks the limit
 * whose level range covers a given level. The icon path defaults to the item id with .png
 * appended, and setImageName can replace it.
 */
package garteto.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.calnoria.android.view.flingview.ItemData;

public class Item implements ItemData{

	private String itemId;
	private String name;
	private String imageName;
	private String description;
	private String category;
	private String type;
	
	private String godId;
	/**
	 * The empty default is overwritten in the JSON constructor, which requires world_type.
	 */
	private String worldType = "";
	
	private boolean newItem = false;
	private boolean special = false;
	
	private boolean released = true;
	
	private int level;
	private int price;
	private int sellPriceCoins;
	private int sellPriceFeather;
	private int buyPriceFeather;
	
	private int buyExp;
	
	private int unusedCount;
	private int typeId;
	private boolean locked;
	private boolean hasItem;
	private boolean standalone;
	
	private String maxValue;
	private String subcategory = null;
	
	private int zIndex = -1;
	private int widthInTiles = 1;
	private int heightInTiles = 1;
	
	private int creatureGene;
	
	private ArrayList itemLimits = new ArrayList();
	private ArrayList<CageConfig> itemStates = new ArrayList<CageConfig>();
	
	private int version;
	
	public Item(){}
	
	public Item(JSONObject json) throws JSONException
	{
		// For item_id "a12" the icon name becomes "a12.png".
		imageName = json.getString("item_id") + ".png";
		buyPriceFeather = json.getInt("buy_price_feather");
		name = json.getString("name");
		maxValue = json.getString("max_value");
		itemId = json.getString("item_id");
		level = json.getInt("level");
		price = json.getInt("price");
		category = json.getString("category");
		creatureGene = json.optInt("creature_gene");
		
		version = json.optInt("version", 1);
		
		// These keys are read only when present. An absent description or type stays null, and
		// absent counts and flags stay 0 or false.
		if(json.has("description")){
			description = json.getString("description");
		}
		if(json.has("type")){
			type = json.getString("type");
		}
		if(json.has("unused_count")){
			unusedCount = json.getInt("unused_count");
		}
		locked = json.getInt("locked") == 1;
		if(json.has("has_item")){
			hasItem = (json.getInt("has_item") == 1);
		}
		newItem = json.getInt("is_new") == 1;
		special = json.optInt("special", 0) == 1;
		
		// An absent released key yields false, overriding the field's default of true.
		released = json.optInt("released", 0) == 1;
		if(json.has("type_id")){
			typeId = json.getInt("type_id");
		}
		if(json.has("standalone")){
			standalone = json.getInt("standalone") == 1;
		}
		
		// The category check ignores case. For background items, buyExp and both sell prices stay
		// 0.
		if(category.equalsIgnoreCase("background") == false){
			buyExp = json.getInt("buy_exp");
		}
		if(category.equalsIgnoreCase("background") == false){
			sellPriceCoins = json.getInt("sell_price_coins");
		}
		if(category.equalsIgnoreCase("background") == false){
			sellPriceFeather = json.getInt("sell_price_feather");
		}
		
		subcategory = json.getString("subcategory");
		
		// Absent layout keys give a z index of -1 and a footprint of 1 by 1 tiles.
		zIndex = json.optInt("z_index", -1);
		widthInTiles = json.optInt("width_in_tiles", 1);
		heightInTiles = json.optInt("height_in_tiles", 1);
		
		// Background items get no limits or states, so both lists stay empty.
		if(category.equalsIgnoreCase("background") == false){
			JSONArray itemLimitArray = json.optJSONArray("item_limit");
			for(int i = 0; i < itemLimitArray.length(); i++)
			{
				JSONObject tempJson = (JSONObject)itemLimitArray.get(i);
				itemLimits.add(new WorldConfig(tempJson));
			}
			
			JSONArray itemStatesArray = json.optJSONArray("item_states");
			for(int i = 0; i < itemStatesArray.length(); i++){
				JSONObject tempJson = (JSONObject)itemStatesArray.get(i);
				itemStates.add(new CageConfig(tempJson));
			}
			
			// Sorting here puts the states in ascending state order before any caller reads them.
			sortStates();
		}
		
		// god_id is optional, and an absent key gives an empty string.
		godId = json.optString("god_id");
		worldType = json.getString("world_type");
	}
	
	public void setImageName(String icon){
		imageName = icon;
	}
	
	@Override
	public String getIconPath(){
		return imageName;
	}
	
	public String getGodId(){
		return godId;
	}
	
	public int getVersion(){
		return version;
	}
	
	public String getItemId()
	{
		return itemId;
	}
	
	public String getName()
	{
		return name;
	}
	
	public int getLevel() {
		return level;
	}	
	
	public int getPrice(){
		return price;
	}	
	
	public int getBuyPriceFeather() {
		return buyPriceFeather;
	}
	
	public String getWorldType(){
		return worldType;
	}
	
	public String getCategory(){
		return category;
	}
	
	public String getType(){
		return type;
	}
	
	public boolean hasItem(){
		return hasItem;
	}
	
	public String getDescription(){
		return description;
	}
	
	public boolean isNew(){
		return newItem;
	}
	
	public boolean isSpecial(){
		return special;
	}

	public void setHasItem(boolean hasItem){
		this.hasItem = hasItem;
	}
	
	public int getSellPriceCoins(){
		return sellPriceCoins;
	}
	
	public int getWidthInTiles(){
		return widthInTiles;
	}
	
	public int getHeightInTiles(){
		return heightInTiles;
	}
	
	public int getTypeId(){
		return typeId;
	}
	
	public ArrayList<CageConfig> getItemStates(){
		return itemStates;
	}
	
	public ArrayList getItemLimits(){
		return itemLimits;
	}
	
	/**
	 * Sorts the state list in place, in ascending state order, using StateComparator.
	 */
	public void sortStates(){
		if(itemStates != null){
			Collections.sort(itemStates, new StateComparator());
		}
	}
	
	class StateComparator implements Comparator
	{

		@Override
		public int compare(Object x, Object y) {
			return compareStates((CageConfig)x, (CageConfig)y);
		}
		
		public int compareStates(CageConfig x, CageConfig y){
			// Subtracts the state numbers: state 1 against state 3 gives -2, so state 1 sorts
			// first.
			return x.state - y.state;
		}
		
	}
	
	public int getCreatureGene(){
		return creatureGene;
	}
	
	@Override
	public boolean isReleased() {
		return released;
	}
	
	/**
	 * Returns the first limit whose inclusive range holds the level, or null when none does. With
	 * a range of 1 to 10, levels 1 and 10 both match and 11 does not.
	 */
	public WorldConfig findItemLimit(int level){
		for(int i = 0; i < itemLimits.size(); i++){
			WorldConfig itemLimit = (WorldConfig)itemLimits.get(i);
			if(level >= itemLimit.minLevel && level <= itemLimit.maxLevel){
				return itemLimit;
			}
		}
		
		return null;
	}
}
