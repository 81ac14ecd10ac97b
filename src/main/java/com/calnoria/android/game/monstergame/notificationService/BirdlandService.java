package com.calnoria.android.game.monstergame.notificationService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the services that NotificationScheduler's alarms start. Each start stands for one
 * pending notification; the subclass posts it with sendNotification unless the game is running.
 */
public abstract class BirdlandService extends Service {

	// Set by the subclass in onCreate from MonsterGame.getInstance() != null.
	protected boolean isAppRunning = false;

	// The alarm that created this service asked for one notification.
	protected boolean notificationPending = true;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	protected abstract void sendNotification();
}
