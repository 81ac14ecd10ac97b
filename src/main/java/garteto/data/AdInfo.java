/*
 * Holds one advertisement parsed from a JSON object, plus icon and image bitmaps that are attached
 * afterwards through the setters. The JSON constructor requires the id, probability, URLs, texts
 * and package name, and throws JSONException if any of them is missing; fullscreen count, reward
 * type and reward value are optional.
 */
package garteto.data;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo {
	
	public int adId;
	public int probability;
	public String iconUrl;
	public String imageUrl;
	public String actionUrl;
	public String title;
	public String description;
	public String packageName;	
	public int fullscreenCount;
	public String rewardType;
	public int rewardValue;
	
	private Bitmap image;
	private Bitmap icon;
	
	public AdInfo(){}
	
	public AdInfo(JSONObject json) throws JSONException{
		adId = json.getInt("ad_id");
		probability = json.getInt("probability");
		iconUrl = json.getString("icon_url");
		imageUrl = json.getString("image_url");
		actionUrl = json.getString("action_url");
		title = json.getString("title");
		description = json.getString("description");
		packageName = json.getString("package_name");
		// Absent optional keys fall back to 0, "none" and 0 in that order.
		fullscreenCount = json.optInt("fullscreen_count", 0);
		rewardType = json.optString("reward_type", "none");
		rewardValue = json.optInt("reward_value", 0);
	}
	
	public void setImage(Bitmap image){
		this.image = image;
	}
	
	public void setIcon(Bitmap icon){
		this.icon = icon;
	}
	
	public Bitmap getImage(){
		return image;
	}
	
}
