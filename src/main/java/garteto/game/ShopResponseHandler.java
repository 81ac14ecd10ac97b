/*
 * Handles the server's shop reply: loads it into the ShopManager, then records the config's shop
 * version and caches the reply. The version and cache change only after loading succeeds; any
 * exception shows dialog 1 with the raw response.
 */
package garteto.game;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.socialin.android.Logger;

import garteto.server.ServerApi;

import org.json.JSONObject;

class ShopResponseHandler implements ServerApi.ResponseListener
{
	final ShopManager owner;
	
	ShopResponseHandler(ShopManager owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onSuccess(JSONObject response) 
	{
		try 
		{
			owner.loadFromJson(response, true);
			PreferencesManager pm = PreferencesManager.getInstance();
			pm.setShopItemsVersion(GameState.getInstance().player.config.shopItemsVersion);
			owner.saveToCache(response);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			MonsterGame.getInstance().showDialog(1, response.toString(), true);
		}
	}

	@Override
	public void onError(String url, Exception e) 
	{
		// Errors are only logged; nothing retries, and the lists stay as they were.
		Logger.error("error get_shop_items: response:"+url + " error: "+e);
	}
}
