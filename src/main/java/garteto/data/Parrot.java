/*
 * Holds one creature's data, filled either from a server JSON object or left at the field defaults
 * by the no-argument and subcategory constructors. Every constructor creates a FlagMap for flags
 * and ends with linkNames, which copies the core fields into a second set of alias fields; the
 * string and number aliases are snapshots, so changing a core field later needs another linkNames
 * call. Stage is kept as a code (1 egg, 2 teenage, 3 adult) that setStage and getStageName
 * convert. copy, and through it clone, getInfo and getStartPoint, builds a new Parrot that shares
 * the original's flags, gene list and subcategory list.
 */
package garteto.data;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parrot {

	public String userParrotId = "11";
	public String parrotId = "1";
	public String displayName = "birdName";
	public int stage;
	public long createdAt = System.currentTimeMillis();
	public float feedMultiplier = 2.0F;

	public String birthdate = "fa";
	public String title = "title";
	public int level = 1;
	public int price =  0;
	public int sellPriceCoins =  0;
	public int buyPriceFeather = 0;
	public int sellPriceFeather = 0;
	public int sellExp;	
	public int breedPriceCoin;
	public int breedPriceFeather;
	public int maxValue = 100;
	public int age = 128;
	public boolean canBreed = true;
	public int remainBreedSeconds = 0;

	public String specie;
  
	public String variant;
	public int gender;

	public String colors = "1";
	public boolean fromEmbed = true;
	public String userItemId;
	public int slotIndex;

	public ArrayList subcategories = new ArrayList();

	/* Flag properties */
	public boolean visible = true;
	public boolean sellable = true;

	public ArrayList habitats = new ArrayList();
	public ArrayList<Integer> creatureGenes = new ArrayList<Integer>();
	public boolean active = true;

	/**
	 * These defaults equal what the JSON constructor computes for absent keys: 10 minutes is
	 * 600000 ms, and breedPeriod is 4 minutes times 60.
	 */
	public long eggPeriodMillis = 10 * 60 * 1000;
	public long teenPeriodMillis = 5 * 60 * 1000;
	public int breedPeriod = 4 * 60;
	public String highFolder = "birds/high";
	public String xmlPath = "birds/high/birds_xml";

	public int upgradeLevel = 1;
	public int currentFeedLevel = 0;
	public int upgradeEarningCoin = 0;

	public int skeleton = 1;
	public int eggPeriod = 1;
	public float scale = 1.0F;
	public boolean selected = false;
	
	public boolean eggHatchSpeedUp = false;

	/* The same values under the names the farm screens read; linkNames sets them. */
	public String id;
	public String userBirdId;
	public String userCageId;
	public String creatureId;
	public String typeId;
	public String birdTypeId;
	public String itemId;
	public String speciesId;
	public String iconId;
	public String iconName;
	public String habitatId;
	public String itemKey;
	public String name;
	public boolean bundled;
	public boolean walkPoint2;
	public int type;
	public int sellPrice;
	public int totalTime;
	public int remainingTime;
	public int restTime;
	public int positionType;
	public float baseScale;
	public long walkPoint3;
	public ArrayList tags;
	public ArrayList genes;
	public HashMap properties;
	public HashMap attributes;

	/* State the breeding, growing and racing screens keep on the creature. */
	public boolean blocked;
	public boolean stopped;
	public boolean finished;
	public boolean isGrown;
	public boolean claimTime;
	public float collectedAmount;
	public float progress;
	public int requiredAmount;
	
	public Parrot(JSONObject object) throws JSONException {
		this.flags = new FlagMap(this);
		{
			
			// getX keys are required and throw JSONException if missing; several optX fallbacks
			// differ from the field defaults: with no can_breed the value is false rather than
			// true, with no level it is 0 rather than 1, and with no age it is 0 rather than 128.
			this.userParrotId = object.getString("user_parrot_id");
			this.parrotId = object.getString("parrot_id");
			this.displayName = object.getString("name");
			this.title = object.getString("title");
			this.gender = object.getInt("gender");
			this.maxValue = object.getInt("max_value");
			this.birthdate = object.getString("birthdate");
			// An unrecognised stage string leaves stage at 0, for which getStageName returns null.
			this.setStage(object.getString("stage"));
			this.canBreed = object.optInt("can_breed", 0) != 0;
			this.level = object.optInt("level", 0);
			this.price = object.getInt("price");
			this.slotIndex = object.getInt("slot_index");
			this.sellPriceCoins = object.getInt("sell_price_coins");
			this.buyPriceFeather = object.optInt("buy_price_feather", 0);
			this.sellPriceFeather = object.optInt("sell_price_feather", 0);
			this.specie = object.getString("specie");
			this.colors = object.getString("colors");
			// A colors value of "null" or "0", in any letter case, falls back to parrotId, so
			// birdTypeId then equals itemId after linkNames.
			if (this.colors == null || this.colors.equalsIgnoreCase("null") || this.colors.equalsIgnoreCase("0"))
				this.colors = this.parrotId;
			
			this.age = object.optInt("age", 0);
			this.fromEmbed = object.optInt("from_embed", 0) != 0;
			this.remainBreedSeconds = object.optInt("remain_breed_seconds");
			
			// Periods arrive in minutes: breed_period 3 gives breedPeriod 180, and egg_period 3
			// gives eggPeriodMillis 180000.
			this.breedPeriod = object.optInt("breed_period", 4) * 60;
			this.eggPeriodMillis = object.optInt("egg_period", 10) * 60 * 1000;
			this.teenPeriodMillis = object.optInt("teen_period", 5) * 60 * 1000;
			this.breedPriceCoin = object.optInt("breed_price_coin", 0);
			this.breedPriceFeather = object.optInt("breed_price_feather", 0);
			
			JSONArray jHabitatArray = object.getJSONArray("habitats");
			// Habitat and gene entries are read as strings and parsed with Integer.valueOf, so a
			// non-integer entry throws NumberFormatException rather than JSONException.
			for (int i = 0; i < jHabitatArray.length(); ++i)
				this.habitats.add(Integer.valueOf(jHabitatArray.getString(i)));
			
			JSONArray jCreatureGeneArray = object.getJSONArray("creature_gene");
			for (int i = 0; i < jCreatureGeneArray.length(); ++i)
				this.creatureGenes.add(Integer.valueOf(jCreatureGeneArray.getString(i)));
			
			JSONArray jSubcatArray = object.getJSONArray("subcategory");
			for (int i = 0; i < jSubcatArray.length(); ++i)
				this.subcategories.add(jSubcatArray.getString(i));
			
			this.userItemId = object.getString("user_item_id");
			this.sellExp = object.getInt("sell_exp");
			this.upgradeLevel = object.getInt("upgrade_level");
			this.currentFeedLevel = object.getInt("current_feed_level");
			this.upgradeEarningCoin = object.getInt("upgrade_earning_coin");
			this.skeleton = object.getInt("skeleton");
			this.scale = (float) object.getDouble("scale");
			// Unlike eggPeriodMillis, this has no fallback: egg_period 3 gives 180, but an absent
			// key gives 0 here while eggPeriodMillis gets 600000.
			this.eggPeriod = object.optInt("egg_period") * 60;
			this.eggHatchSpeedUp = object.optInt("egg_hatch_speed_up", 0) == 1;
		}
		// Must come after every assignment above, since linkNames copies the values as they stand
		// at this point.
		this.linkNames();
	}

	/**
	 * Always a FlagMap, so get on it yields Boolean false for absent keys.
	 */
	public HashMap flags;
	
	/**
	 * Field defaults plus a single subcategory; no JSON is read.
	 */
	public Parrot(String subcategory) {
		this.flags = new FlagMap(this);
		this.subcategories.add(subcategory);
		this.linkNames();
	}

	public Parrot() {
		this.flags = new FlagMap(this);
		this.linkNames();
	}

	/** Copies the values to the names the farm screens read them under. */
	public void linkNames() {
		this.id = this.userParrotId;
		this.userBirdId = this.userParrotId;
		this.userCageId = this.userParrotId;
		this.creatureId = this.userParrotId;
		this.typeId = this.userParrotId;
		this.birdTypeId = this.colors;
		this.itemId = this.parrotId;
		this.speciesId = this.parrotId;
		this.iconId = this.parrotId;
		this.iconName = this.parrotId;
		this.habitatId = this.userItemId;
		this.itemKey = this.userItemId;
		this.name = this.displayName;
		this.bundled = this.fromEmbed;
		this.walkPoint2 = this.eggHatchSpeedUp;
		this.type = this.stage;
		this.sellPrice = this.sellPriceCoins;
		this.totalTime = this.eggPeriod;
		// remainBreedSeconds feeds three aliases at once.
		this.remainingTime = this.remainBreedSeconds;
		this.restTime = this.remainBreedSeconds;
		this.positionType = this.remainBreedSeconds;
		this.baseScale = this.scale;
		this.walkPoint3 = this.createdAt;
		// These four aliases share the list and map objects rather than copying them, so additions
		// through tags show up in subcategories, and properties and attributes are the very same
		// FlagMap as flags.
		this.tags = this.subcategories;
		this.genes = this.creatureGenes;
		this.properties = this.flags;
		this.attributes = this.flags;
	}

	/** A copy for a racing monster. */
	public Parrot getInfo() {
		return this.copy();
	}

	public Parrot getStartPoint() {
		return this.copy();
	}

	/**
	 * Inverse of setStage; stage 0 or any code outside 1 to 3 returns null.
	 */
	public String getStageName() {
		if (this.stage == 1)
			return "egg";
		else if (this.stage == 2)
			return "teenage";
		else if (this.stage == 3)
			return "adult";
		return null;
	}

	public void setStage(String aStage) {
		// Matching is case-sensitive, and any other text leaves stage unchanged.
		if (aStage.equals("teenage"))
			this.stage = 2;
		else if (aStage.equals("egg"))
			this.stage = 1;
		else if (aStage.equals("adult"))
			this.stage = 3;
	}
	
	/**
	 * Starts from new Parrot() and copies the fields listed below. The rest, such as userItemId,
	 * slotIndex, habitats, eggPeriod, eggHatchSpeedUp, upgradeEarningCoin and the screen state
	 * fields, keep new-object defaults, so the copy's habitatId and itemKey are null and its
	 * totalTime is 1.
	 */
	public Parrot copy() {
		Parrot parrot = new Parrot();
		
	    parrot.userParrotId     = this.userParrotId;
	    parrot.parrotId         = this.parrotId;
	    parrot.displayName      = this.displayName;
	    parrot.stage            = this.stage;
	    parrot.feedMultiplier   = this.feedMultiplier;
	    parrot.birthdate        = this.birthdate;
	    parrot.title            = this.title;
	    parrot.level            = this.level;
	    parrot.price            = this.price;
	    parrot.sellPriceCoins   = this.sellPriceCoins;
	    parrot.buyPriceFeather  = this.buyPriceFeather;
	    parrot.sellPriceFeather = this.sellPriceFeather;
	    parrot.sellExp          = this.sellExp;
	    parrot.breedPriceCoin   = this.breedPriceCoin;
	    parrot.breedPriceFeather = this.breedPriceFeather;
	    parrot.maxValue         = this.maxValue;
	    parrot.age              = this.age;
	    parrot.canBreed         = this.canBreed;
	    parrot.specie           = this.specie;
	    parrot.variant          = this.variant;
	    parrot.gender           = this.gender;
	    parrot.colors           = this.colors;
	    parrot.fromEmbed        = this.fromEmbed;
	    parrot.createdAt        = this.createdAt;
	    parrot.remainBreedSeconds = this.remainBreedSeconds;
	    parrot.eggPeriodMillis  = this.eggPeriodMillis;
	    parrot.teenPeriodMillis = this.teenPeriodMillis;
	    parrot.breedPeriod      = this.breedPeriod;
	    parrot.upgradeLevel     = this.upgradeLevel;
	    parrot.currentFeedLevel = this.currentFeedLevel;
	    parrot.skeleton         = this.skeleton;
	    parrot.visible          = this.visible;
	    parrot.scale            = this.scale;
	    // Shared by reference: setting a flag or adding a gene or subcategory on the copy changes
	    // the original too.
	    parrot.flags            = this.flags;
	    parrot.creatureGenes    = this.creatureGenes;
	    parrot.subcategories    = this.subcategories;
	    // Needed because new Parrot() already ran linkNames on the defaults; without this call the
	    // copy's aliases would still hold those defaults.
	    parrot.linkNames();
		    
	    return parrot;
	}
	
	@Override
	public Object clone() {
		return copy();
	}
}
