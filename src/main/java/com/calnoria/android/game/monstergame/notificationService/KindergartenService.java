/*
 * Posts a one-shot status-bar notice naming the hatched creature while the game is not running,
 * then stops itself. onCreate stops at once when MonsterGame has an instance. Otherwise it loads
 * preferences, and only when sending is allowed and the inherited notificationPending flag is set
 * does it clear the flag, call sendNotification and stop. sendNotification reads the creature name
 * from PreferencesManager and posts it under id 1.
 */
package com.calnoria.android.game.monstergame.notificationService;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calnoria.android.game.monstergame.activity.MainActivity;
import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;
import com.socialin.android.Logger;

import garteto.game.PreferencesManager;

public class KindergartenService extends BirdlandService {
	
	

	 @Override
	 public void onCreate()
	 {
	 super.onCreate();
	 Logger.log("service oncreate");

	 // A live game instance means the player can already see the hatch, so nothing is posted.
	 isAppRunning = MonsterGame.getInstance()!=null;
	 Logger.log("isapprunning: "+isAppRunning);	 
	  if(isAppRunning)
	  {
	 	this.stopSelf();	 
	  }
	 else
	 {
		 // Preferences are loaded from the application context before the send checks read them.
		 PreferencesManager.getInstance().init(this.getApplicationContext());
	  if (PreferencesManager.getInstance().isSendNotifications()){	  
	  if(notificationPending){
	  // Clearing the flag first consumes this pending notice; with the flag unset, nothing is
	  // sent.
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
	  // This second switch must also be on, besides isSendNotifications, for the notice to appear.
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
	 	 

        Log.d("isoGame","----- "+PreferencesManager.getInstance().getHatchedCreatureName());
	 	// The kindergarten_not format string receives the single creature name as its only
	 	// argument.
	 	CharSequence contentText = String.format(getString(R.string.kindergarten_not), PreferencesManager.getInstance().getHatchedCreatureName());
	 	
	 	Log.d("isogame","-------- "+contentText);
	 	 Intent notificationIntent = new Intent(this, MainActivity.class);
	 
	 	 notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	 	 // Request code 1 with FLAG_UPDATE_CURRENT keeps one PendingIntent that opens MainActivity
	 	 // and brings an existing instance to the front.
	 	 PendingIntent contentIntent = PendingIntent.getActivity(this, 1, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
	 	 notification.flags = Notification.FLAG_AUTO_CANCEL;
	 
	 			 notification.setLatestEventInfo(context, contentTitle, contentText,	contentIntent);
	 
	 			 notification.defaults = Notification.DEFAULT_SOUND;
	 			 // BreedService uses the same id, so the latest notice from either service
	 			 // replaces the earlier one.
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
