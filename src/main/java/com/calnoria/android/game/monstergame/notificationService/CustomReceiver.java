/*
 * Handles the install-referrer broadcast. It stores the raw referrer and splits its URL-decoded
 * query into UTM fields saved through PreferencesManager, then hands the intent to the analytics
 * campaign receiver. The referrer is written both to PreferencesManager and to the default shared
 * preferences under "referrer". Of the UTM keys, only utm_source, utm_medium and utm_content are
 * kept.
 */
package com.calnoria.android.game.monstergame.notificationService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.analytics.tracking.android.CampaignTrackingReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import garteto.game.PreferencesManager;

public class CustomReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		Log.d("custom_receiver", "in custom receiver: "+context.getClass().getName()+"--app context "+context.getApplicationContext());
		if(extras != null) {
			String referrer = extras.getString("referrer");
			// init comes first because a broadcast can arrive before the game has set up the
			// preferences singleton.
			PreferencesManager.getInstance().init(context.getApplicationContext());
			PreferencesManager.getInstance().setUtmReferrer(referrer);
			// MainActivity's first launch reads user_id from this copy.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("referrer", referrer).commit();
			// A missing referrer becomes an empty string, which splits into one empty pair that
			// the length check skips.
			String map = referrer != null ? referrer : "";
			try {
				// UTF-8 is always supported, so the catch should not run; if it did, map would
				// keep the undecoded text.
				map = URLDecoder.decode(map, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Log.d("custom_receiver", "UnsupportedEncodingException");
				e.printStackTrace();
			}
			String[] keyValuePairs = map.split("&");
			for (String s : keyValuePairs) {
				// For example, "utm_source=ads&utm_medium=cpc" gives pairs [utm_source, ads] and
				// [utm_medium, cpc]. For "k=a=b", only "a" is read as the value.
				String[] kv = s.split("=");
				// A bare key such as "utm_term" splits into one element and is skipped.
				if (kv.length < 2) continue;
				if (kv[0].equals("utm_source")) {
					Log.d("custom_receiver", "UTM_SOURCE:: "+kv[1]);
					PreferencesManager.getInstance().setUtmSource(kv[1]);
				} else if (kv[0].equals("utm_medium")) {
					Log.d("custom_receiver", "UTM_MEDIUM:: "+kv[1]);
					PreferencesManager.getInstance().setUtmMedium(kv[1]);
				} else if (kv[0].equals("utm_content")) {
					Log.d("custom_receiver", "UTM_CONTENT:: "+kv[1]);
					PreferencesManager.getInstance().setUtmContent(kv[1]);
				}
			}
		} 
		// pass the campaign intent to analytics campaign receiver
		if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
			// Forwarding happens whether or not extras were present.
			new CampaignTrackingReceiver().onReceive(context, intent);
		}
	}
}
