/*
 * Posts a one-shot status-bar notice announcing a finished breed while the game is not running,
 * then stops itself. onCreate treats an existing MonsterGame instance as a running game and stops
 * at once in that case. Otherwise it loads preferences and goes on only when sending is allowed
 * and the inherited notificationPending flag is set. It then clears the flag, calls
 * sendNotification and stops. sendNotification reads both breed partner names from
 * PreferencesManager and posts them through NotificationManager under id 1.
 */
package com.calnoria.android.game.monstergame.notificationService;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.calnoria.android.game.monstergame.activity.MainActivity;
import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;
import com.socialin.android.Logger;

import garteto.game.PreferencesManager;

public class BreedService extends BirdlandService {

	  @Override
	    public IBinder onBind(Intent intent) {
	        return null;
	    }


	 @Override
	 public void onCreate()
	 {
	 super.onCreate();
	 Logger.log("service oncreate");

	 // A non-null game instance means the player can already see the breed result, so no notice is
	 // posted.
	 isAppRunning = MonsterGame.getInstance()!=null;
	 Logger.log("isapprunning: "+isAppRunning);	 
	  if(isAppRunning)
	  {
	 	this.stopSelf();	 
	  }
	 else
	 {
		 
		 // init runs with the application context before any preference is read, because this path
		 // can run without the game having set up PreferencesManager.
		 PreferencesManager.getInstance().init(this.getApplicationContext()); 
	  if (PreferencesManager.getInstance().isSendNotifications()){
		  if(notificationPending){
		  // The flag is cleared before the send, so this pending notice is consumed here; with the
		  // flag unset the service posts nothing.
		  notificationPending = false;
		  sendNotification();
		  this.stopSelf();
	 }
	 }
	 else {
		 this.stopSelf();
	 }
	}


	 }
	 
	 
	 @Override
	 protected void sendNotification() {
	  // Both isSendNotifications, checked in onCreate, and isNotificationsOn must be true before
	  // anything is posted.
	  if(PreferencesManager.getInstance().isNotificationsOn())
	  {     
	 Log.d("isogame","--------sendComeInNotif");
	 	 String ns = Context.NOTIFICATION_SERVICE;
	 	 NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
	 	 int icon = R.drawable.icon;
	 	 CharSequence tickerText = "Hey";
	 	 long when = System.currentTimeMillis();
	 	 Notification notification = new Notification(icon, tickerText, when);
	 	 
	 	 Context context = getApplicationContext();
	 	 CharSequence contentTitle = getString(com.facebook.android.R.string.app_name);

	 	Log.d("isogame",new StringBuilder().append(PreferencesManager.getInstance().getBreededFcrName()).append("  ------  ")
	 	.append(PreferencesManager.getInstance().getBreededScrName()).toString());
	 	// The format string takes the first name as its first argument and the second as its
	 	// second, so names "A" and "B" fill its two slots in that order.
	 	CharSequence contentText = String.format(getString(R.string.breed_completed_not), PreferencesManager.getInstance().getBreededFcrName(),PreferencesManager.getInstance().getBreededScrName());
	 	Log.d("isogame","-------- "+contentText);
	 	 Intent notificationIntent = new Intent(this, MainActivity.class);
	 
	 	 notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	 	 // REORDER_TO_FRONT brings an existing MainActivity forward rather than stacking a new
	 	 // one, and FLAG_UPDATE_CURRENT with request code 1 reuses a single PendingIntent.
	 	 PendingIntent contentIntent = PendingIntent.getActivity(this, 1, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
	 	 // AUTO_CANCEL removes the notice once the user taps it.
	 	 notification.flags = Notification.FLAG_AUTO_CANCEL;
	 
	 			 notification.setLatestEventInfo(context, contentTitle, contentText,	contentIntent);
	 
	 			 notification.defaults = Notification.DEFAULT_SOUND;
	 			 // KindergartenService also posts with id 1, so a newer notice from either service
	 			 // replaces the older one.
	 			 mNotificationManager.notify(1, notification);
	  }
	 }
	 
	 
		 @Override
		 public void onStart(Intent intent, int startId) 
		{
	 		super.onStart(intent,startId);
	 		 
		 		 }

		 @Override
		 public void onDestroy() 
		 {
		 		super.onDestroy();
		 
		 		 }
		 }
