/*
 * Holds a payment entry for one SKU, with an amount valid across an inclusive player level range.
 * PlayerData.findPaymentLevel picks entries by SKU and level.
 */
package garteto.data;

import org.json.JSONException;
import org.json.JSONObject;

public class StockEntry
{
	public int id;
	
	public int minLevel;
	public int maxLevel;
	
	public String sku;
	public int amount;
	
	public StockEntry(JSONObject json)
	{
		// A missing key prints the exception and leaves that field and the ones after it at 0 or
		// null.
		try {
			id = json.getInt("id");
			sku = json.getString("sku");
			minLevel = json.getInt("min_level");
			maxLevel = json.getInt("max_level");
			amount = json.getInt("amount");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
