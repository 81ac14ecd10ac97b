/*
 * Feeds cached shop JSON into the shop manager, and if parsing throws anything, requests fresh
 * data from the server instead.
 */
package garteto.game;

import org.json.JSONObject;

class LoadTask implements Runnable
{
	final DelayedLoadTask owner;
	private final JSONObject data;
	

	LoadTask(DelayedLoadTask owner, JSONObject d)
	{
		this.owner = owner;
		this.data = d;
		
	}
	
	@Override
	public void run() 
	{
		try 
		{
			owner.owner.loadFromJson(data, false);
		}
		catch (Exception e) 
		{
			owner.owner.fetchShopData();
		}
	}

}
