/*
 * Runs once, then schedules a LoadTask for the same shop data 500 ms later through an Android
 * Handler.
 */
package garteto.game;

import android.os.Handler;

import org.json.JSONObject;

class DelayedLoadTask implements Runnable
{
	final ShopManager owner;
	private final JSONObject data;
	
	DelayedLoadTask(ShopManager owner,JSONObject d)
	{
		this.owner = owner;
		this.data = d;
	}
	
	@Override
	public void run() 
	{
		new Handler().postDelayed(new LoadTask(this, data), 500);
	}

}
