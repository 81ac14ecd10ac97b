/*
 * Checks the breeding-finished notification path with no game running. Each test schedules a breed
 * alarm through NotificationScheduler. It takes the intent that Robolectric recorded for that
 * alarm and starts BreedService with it by hand. setUp runs before each test: it initialises
 * PreferencesManager with the application and clears MonsterGame's static instance by reflection,
 * so the service finds no game. One test expects a single notification that names both parents;
 * the other turns notifications off first and expects none.
 */
package com.calnoria.android.game.monstergame.notificationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.game.PreferencesManager;
import garteto.util.NotificationScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "breeding finished" job: BreedingScreen schedules an alarm, and the alarm starts BreedService. */
@RunWith(RobolectricTestRunner.class)
public class BreedServiceTest {
	private Application context;
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		PreferencesManager.getInstance().init(context);
		// The alarm starts the service in a process where no game runs (an earlier test's game may
		// still be held in the static field).
		Field instance = MonsterGame.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private void fireBreedAlarm() {
		NotificationScheduler.scheduleBreedNotification(context, 30, "Rex", "Bella");
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Robolectric does not fire alarms, so the next scheduled alarm's PendingIntent gives back
		// the intent the scheduler wrapped.
		Intent intent = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		Robolectric.buildService(BreedService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void alarmPostsBreedNotificationWhenGameIsNotRunning() {
		fireBreedAlarm();

		assertEquals(1, shadowOf(notifications).size());
		// The notification is looked up by id 1, so the service must post it under that id.
		CharSequence text = shadowOf(shadowOf(notifications).getNotification(1)).getContentText();
		assertTrue(text.toString(), text.toString().contains("Rex") && text.toString().contains("Bella"));
	}

	@Test
	public void noNotificationWhenNotificationsAreOff() {
		PreferencesManager.getInstance().setNotificationsOn(false);

		fireBreedAlarm();

		assertEquals(0, shadowOf(notifications).size());
	}
}
