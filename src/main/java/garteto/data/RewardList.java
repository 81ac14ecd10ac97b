/*
 * Reads the coin, feather and food integer arrays of a JSON object into three lists of Integer. A
 * missing array throws JSONException.
 */
package garteto.data;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardList 
{
	public ArrayList coins;
	public ArrayList feathers;
	public ArrayList foods;
	
	public RewardList(JSONObject json) throws JSONException
	{
		coins = new ArrayList();
		feathers = new ArrayList();
		foods = new ArrayList();
		
		// The array is looked up again on each pass, and each list keeps the JSON order.
		for(int i = 0; i < json.getJSONArray("coin").length(); i++)
		{
			coins.add(Integer.valueOf(json.getJSONArray("coin").getInt(i)));
		}
		
		for(int i = 0; i < json.getJSONArray("feather").length(); i++)
		{
			feathers.add(Integer.valueOf(json.getJSONArray("feather").getInt(i)));
		}
		
		for(int i = 0; i < json.getJSONArray("food").length(); i++)
		{
			foods.add(Integer.valueOf(json.getJSONArray("food").getInt(i)));
		}
	}
}
