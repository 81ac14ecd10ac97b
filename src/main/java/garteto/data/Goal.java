/*
 * Holds one goal, parsed from server JSON or restored from a database cursor row that also carries
 * the stored progress count and status. The reward is a nested JSON string turned into a Reward.
 * setImage stores the given bitmap and, once the shop data is loaded, picks a second image source
 * from goalType and value. downloadImage fetches that file into a cache directory, decodes it on
 * the calling thread and posts an ImageUpdater that replaces the image on the UI thread.
 */
package garteto.data;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

import garteto.u.ResourceLoader;
import garteto.game.ShopManager;
import garteto.util.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Goal {
	/**
	 * Only the cursor constructor reads curCount and status; JSON and no-arg construction leave
	 * both at 0.
	 */
	public int curCount;
	public int status;
	
	public int goalType; //maps to "type"
	
	public long goalId;
	/**
	 * For the goal types that setImage handles, this is the id of the creature, building, contract
	 * or map item whose image is fetched.
	 */
	public int value;
	public int count;
	public String title;
	public String description;
	public int progress;
	public Reward reward;
	public String imgUrl;
	public int maxLevel;
	public int position;
	public int minLevel;
	public int cage;
	public String hint;
	public boolean released;
	public String statistics;
	public String worldType;
	
	private Bitmap image;
	
	public boolean locked = false;
	
	public Goal() {
		this.status = 0;
		this.curCount = 0;
		this.progress = 0;
	}
	
	public Goal(JSONObject json) throws JSONException {
		this.status = 0;
		this.curCount = 0;
		this.progress = 0;
		this.goalId = json.getLong("goal_id");
		this.title = json.getString("title");
		this.description = json.optString("description");
		this.value = json.optInt("value");
		this.count = json.optInt("count");
		this.goalType = json.getInt("goal_type");
		// A missing or malformed reward is ignored here and leaves reward null, while the cursor
		// constructor lets the JSONException through.
		try {
			this.reward = new Reward(new JSONObject(json.getString("reward")));
		} catch(Exception e) {}
		this.imgUrl = json.optString("img_url");
		this.maxLevel = json.optInt("max_level");
		this.position = json.optInt("position");
		this.minLevel = json.optInt("min_level");
		this.cage = json.optInt("cage");
		this.hint = json.optString("hint");
		// released is required and must be exactly 1 to be true.
		this.released = json.getInt("released") == 1;
		this.statistics = json.optString("statistics");
		this.status = 0;
		this.worldType = json.getString("world_type");
	}
	
	/**
	 * Adds cur_count and status, which the JSON form does not carry; a malformed reward column
	 * throws JSONException to the caller.
	 */
	public Goal(Cursor c) throws JSONException {
		this.status = 0;
		this.curCount = 0;
		this.progress = 0;
		this.goalId = c.getLong(c.getColumnIndex("_id"));
		this.title = c.getString(c.getColumnIndex("title"));
		this.description = c.getString(c.getColumnIndex("description"));
		this.value = c.getInt(c.getColumnIndex("value"));
		this.count = c.getInt(c.getColumnIndex("count"));
		this.goalType = c.getInt(c.getColumnIndex("type"));
		this.reward = this.new Reward(new JSONObject(c.getString(c.getColumnIndex("reward"))));
		this.imgUrl = c.getString(c.getColumnIndex("img_url"));
		this.maxLevel = c.getInt(c.getColumnIndex("max_level"));
		this.position = c.getInt(c.getColumnIndex("position"));
		this.minLevel = c.getInt(c.getColumnIndex("min_level"));
		this.cage = c.getInt(c.getColumnIndex("cage"));
		this.hint = c.getString(c.getColumnIndex("hint"));
		this.released = c.getInt(c.getColumnIndex("released")) == 1;
		this.statistics = c.getString(c.getColumnIndex("statistics"));
		this.curCount = c.getInt(c.getColumnIndex("cur_count"));
		this.status = c.getInt(c.getColumnIndex("status"));
		this.worldType = c.getString(c.getColumnIndex("world_type"));
	}
	
	public Bitmap getImage() {
		return image;
	}
	
	public void setImage(final Bitmap image) {
		this.image = image;
		// Without loaded shop data, only the passed bitmap is kept. Example: goalType 7 with value
		// 42 fetches the contract image for id 42, and a goal type outside the listed codes
		// fetches nothing.
		if(ShopManager.loaded) {
			if(goalType == 1 || goalType == 5 || goalType == 14) {
				cacheItemImage(value);
			} else if(goalType == 7) {
				cacheContractImage(value, "/Android/data/com.calnoria.monstergame/.cache/");
			} else if(goalType == 2 || goalType == 3  || goalType == 16) {
				cacheBuildingImage(value);
			} else if(goalType == 15) {
				downloadImage("http://static.assets.example/game/resources/map_items_goal/" + value + ".png", "/Android/data/com.calnoria.monstergame/.cache/");
			}
		}
	}
	
	/**
	 * Scans all creatures for one whose parrot id parses to id. crt is reset on each miss, so it
	 * is null when none matches, and only a match starts a download.
	 */
	public void cacheItemImage(final int id) {
		Creature crt = null;
		for(int a=0; a < ShopManager.getInstance().allCreatures.size(); a++) {
			crt = (Creature) ShopManager.getInstance().allCreatures.get(a);
			if(Integer.valueOf(crt.getParrotId()).intValue() == id) {
				break;
			} else crt = null;
		}
		
		if(crt != null) {
			downloadImage(crt.getIconPath(), "/Android/data/com.calnoria.monstergame/.cache/.shopcache/");
		}
	}
	
	/**
	 * Same scan as cacheItemImage, over the shop items by item id.
	 */
	public void cacheBuildingImage(final int id) {
		Item i = null;
		for(int a=0; a<ShopManager.getInstance().allItems.size(); a++) {
			i = (Item) ShopManager.getInstance().allItems.get(a);
			if(Integer.valueOf(i.getItemId()).intValue() == id) {
				break;
			} else i = null;
		}
		if(i != null) { //Building found
			downloadImage(i.getIconPath(), "/Android/data/com.calnoria.monstergame/.cache/.shopcache/");
		}
	}
	
	public void cacheContractImage(final int id, final String localPath) {
		downloadImage("http://static.assets.example/game/resources/contracts/" + id + ".png", localPath);
	}
	
	/**
	 * The cache file is named by TextUtils.toCacheFileName(url) inside the given directory. The
	 * stream is closed even when decoding throws. Any exception is printed and leaves the image
	 * unchanged.
	 */
	public void downloadImage(final String url,final String path) {
		try {
			final File f = ResourceLoader.getOrDownloadFile(url, String.valueOf(path) + TextUtils.toCacheFileName(url), null);
			final FileInputStream in = new FileInputStream(f);
			final Bitmap b;
			try {
				b = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			// ImageUpdater calls storeImage rather than setImage, so storing the downloaded bitmap
			// does not start another fetch.
			MonsterGame.getInstance().activity.runOnUiThread(new ImageUpdater(this, b));
		} catch(Exception e) {
			e.printStackTrace();
			BitmapFactory.decodeResource(MonsterGame.getInstance().activity.getResources(), R.drawable.no_image);
		}
	}
	
	/**
	 * Sets the image without the type-based fetch that setImage performs.
	 */
	public void storeImage(final Bitmap image) {
		this.image = image;
	}
	
	/**
	 * Copies the goal's definition but keeps this goal's goalId, value, count, imgUrl, cage,
	 * curCount, status and progress. The Reward object is shared, not copied.
	 */
	public void copyFrom(final Goal other) {
		this.title = other.title;
		this.description = other.description;
		this.goalType = other.goalType;
		this.reward = other.reward;
		this.maxLevel = other.maxLevel;
		this.position = other.position;
		this.minLevel = other.minLevel;
		this.hint = other.hint;
		this.released = other.released;
		this.statistics = other.statistics;
		this.worldType = other.worldType;
	}

	public HashMap typeNames = new GoalTypeNames(this);
	public class Reward {
		public int coin = 0;
		public int feather = 0;
		public int exp = 0;
		public int food = 0;
		public String bird;
		JSONObject json;
		public String item;
		
		public String unlockBird;
		public String unlockItem;
		/* The same values under the names the missions dialog reads. */
		public int coins, feathers;
		public String birdUnlock, itemUnlock;
		
		/**
		 * Keys are capitalised. Missing ones give 0 for the amounts and "" for the names, since
		 * optInt and optString fall back to those; the second set of names is then filled from the
		 * first.
		 */
		public Reward(JSONObject json) {
			this.coin = json.optInt("Coin");
			this.feather = json.optInt("Feather");
			this.exp = json.optInt("Exp");
			this.food = json.optInt("Food");
			this.bird = json.optString("Bird");
			this.item = json.optString("Item");
			this.unlockBird = json.optString("UnlockBird");
			this.unlockItem = json.optString("UnlockItem");
			this.json = json;
			this.coins = this.coin;
			this.feathers = this.feather;
			this.birdUnlock = this.unlockBird;
			this.itemUnlock = this.unlockItem;
		}
		
		/**
		 * Returns the source JSON text, not a summary of the fields.
		 */
		@Override
		public String toString() {
			return json.toString();
		}
	}
}
