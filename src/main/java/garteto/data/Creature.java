/*
 * Describes one purchasable creature read from a JSON object: prices, level, lock and release
 * flags, habitat and gene ids, and a list of per-level upgrade stats. loadFromJson fills the
 * fields and appends to the habitat, gene and upgrade lists. findUpgrade, also reached through
 * getLevelStats, searches those upgrades by level. Several getters pass through to another getter
 * under a second name.
 */
package garteto.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.calnoria.android.view.flingview.ItemData;

public class Creature implements ItemData{
	
	private String parrotId;
	private String title;
	private String description;
	
	private String subcategory = null;
	
	private boolean newFlag = false;
	private boolean special = false;
	
	/**
	 * Starts true, but loadFromJson replaces it with false unless the JSON has released set to 1.
	 */
	private boolean released = true;
	
	private int level;
	private int price;
	private int sellPriceCoins;
	private int sellPriceFeather;
	private int buyPriceFeather;
	
	private int buyExp;
	private String iconPath;
	
	private boolean locked;
	private int specie;
	private int maxValue;
	
	private int currentCount;
	private int maxCount;
	
	private int teenPeriod;
	/**
	 * The default of 1 holds only while loadFromJson has not run; loadFromJson stores egg_period
	 * times 60, so an absent key gives 0.
	 */
	private int eggPeriod = 1;
	
	private String worldType = "";
	
	private ArrayList habitats = new ArrayList();
	
	public ArrayList genes = new ArrayList();
	
	public ArrayList<ParrotFeeding> upgrades = new ArrayList<ParrotFeeding>();
	/** The habitat kinds this creature matches, under the name the creature menu checks. */
	public ArrayList matchingCreatures = habitats;	
	
	public int version;
	
	public Creature(){}
	
	public Creature(JSONObject json)
	{
		loadFromJson(json);
	}
	
	public void loadFromJson(JSONObject json)
	{
		// A missing required key stops the read at that key, and the exception is only printed.
		// Fields read before it keep their new values, and later fields keep their defaults.
		try{
			parrotId = json.getString("parrot_id");
			title = json.getString("title");
			description = json.getString("description");
			level = json.getInt("level");
			price = json.getInt("price");
			sellPriceCoins = json.getInt("sell_price_coins");
			buyPriceFeather = json.getInt("buy_price_feather");
			sellPriceFeather = json.getInt("sell_price_feather");
			buyExp = json.getInt("buy_exp");
			locked = json.getInt("locked") == 1;
			specie = json.getInt("specie");
			maxValue = json.getInt("max_value");	
			
			currentCount = json.optInt("current_count");
			maxCount = json.optInt("max_count");
			
			version = json.optInt("version", 1);
			
			subcategory = json.getString("subcategory");
			newFlag = json.getInt("is_new") == 1;
			special = json.optInt("special") == 1;
			
			released = json.optInt("released", 0) == 1;
			
			teenPeriod = json.optInt("teen_period");
			// For example, egg_period 5 gives 300.
			eggPeriod = json.optInt("egg_period") * 60;
			
			worldType = json.getString("world_type");
			
			JSONArray habitatJArray = json.getJSONArray("habitats");
			// Habitat and gene entries arrive as strings and are parsed to Integer. A non-numeric
			// entry throws NumberFormatException, which the JSONException catch does not handle.
			for(int i=0; i<habitatJArray.length(); ++i)
			{
				// Entries added here also show through matchingCreatures, which refers to the same
				// list.
				habitats.add(Integer.valueOf(habitatJArray.getString(i)));
			}
			
			JSONArray geneJArray = json.getJSONArray("creature_gene");
			for(int i=0; i<geneJArray.length(); ++i)
			{
				genes.add(Integer.valueOf(geneJArray.getString(i)));
			}
			
			// Each upgrade object becomes a ParrotFeeding, and findUpgrade later matches on its
			// level.
			JSONArray itemUpArray = json.getJSONArray("creature_upgrade");
			for(int i=0; i<itemUpArray.length(); ++i)
			{
				JSONObject jsonItemUp = (JSONObject)itemUpArray.get(i);
				ParrotFeeding upgrade = new ParrotFeeding(jsonItemUp);
				upgrades.add(upgrade);							
			}			
		}
		catch(JSONException e)
    	{
    		e.printStackTrace();
    	}		
	}
	
	public String getCreatureDescription(){
		return getDescription();
	}
	
	public int getCoinPrice(){
		return getPrice();
	}
	
	/**
	 * Does the same lookup as findUpgrade.
	 */
	public ParrotFeeding getLevelStats(int level){
		return findUpgrade(level);
	}
	
	public String getDescription(){
		return description;
	}
	
	public void setIconPath(String path){
		iconPath = path;
	}
	
	@Override
	public String getIconPath(){
		return iconPath;
	}
	
	public String getParrotId(){
		return parrotId;
	}
	
	public String getTitle(){
		return title;
	}	
	
	public int getLevel() {
		return level;
	}	
	
	public int getPrice(){
		return price;
	}	

	public int getVersion(){
		return version;
	}
	
	public int getBuyPriceFeather() {
		return buyPriceFeather;
	}
	
	public int getSellPriceCoins(){
		return sellPriceCoins;
	}
	
	public int getBuyExp(){
		return buyExp;
	}
	
	public boolean isNew(){
		return newFlag;
	}
	
	public boolean isSpecial(){
		return special;
	}
	
	public int getTeenPeriod(){
		return teenPeriod;
	}
	
	public String getWorldType(){
		return worldType;
	}
	
	public ArrayList getHabitats(){
		return habitats;
	}
	
	/**
	 * Scans the list and returns the first upgrade whose level equals the argument, or null when
	 * none does. For example, with upgrades at levels 1 and 2, asking for 3 returns null.
	 */
	public ParrotFeeding findUpgrade(int level){
		for(int i=0; i<upgrades.size(); ++i){
			if(level == upgrades.get(i).level){
				return upgrades.get(i);
			}
		}
		
		return null;
	}

	@Override
	public boolean isReleased() {
		return released;
	}
}
