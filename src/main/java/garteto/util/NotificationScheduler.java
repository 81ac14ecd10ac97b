/*
 * Schedules one-shot alarms that start BreedService or KindergartenService after a delay in
 * seconds, and cancels them. Each schedule call saves the names through PreferencesManager, then
 * keeps its PendingIntent and AlarmManager in static fields. The cancel methods rely on those
 * fields, so before any schedule call in this process they do nothing.
 */
package garteto.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calnoria.android.game.monstergame.notificationService.BreedService;
import com.calnoria.android.game.monstergame.notificationService.KindergartenService;

import garteto.game.PreferencesManager;

public class NotificationScheduler {
    public static PendingIntent breedPendingIntent;
    public static PendingIntent kindergartenPendingIntent;
    public static AlarmManager breedAlarmManager = null;
    public static AlarmManager kindergartenAlarmManager = null;

    public static void scheduleBreedNotification(Context context, long seconds, String fcrClosestName, String scrClosestName) {
        // Each call builds the same request code and service intent, so rescheduling reuses the
        // same PendingIntent and the new alarm replaces the pending one; breed and kindergarten
        // both use code 1 but name different services, so their alarms stay separate.
        breedPendingIntent = PendingIntent.getService(context, 1, new Intent(context, BreedService.class), 134217728);
        PreferencesManager.getInstance().setBreededFcrName(fcrClosestName);
        PreferencesManager.getInstance().setBreededScrName(scrClosestName);
        breedAlarmManager = (AlarmManager) context.getSystemService("alarm");
        // The delay becomes milliseconds from now: 90 seconds fires 90000 ms after the call.
        breedAlarmManager.set(1, System.currentTimeMillis() + (1000 * seconds), breedPendingIntent);
    }

    public static void scheduleKindergartenNotification(Context context, long seconds, String name) {
        PreferencesManager.getInstance().setHatchedCreatureName(name);
        kindergartenPendingIntent = PendingIntent.getService(context, 1, new Intent(context, KindergartenService.class), 134217728);
        kindergartenAlarmManager = (AlarmManager) context.getSystemService("alarm");
        kindergartenAlarmManager.set(1, System.currentTimeMillis() + (1000 * seconds), kindergartenPendingIntent);
    }

    public static void cancelKindergartenNotification() {
        if (kindergartenAlarmManager != null && kindergartenPendingIntent != null) {
            kindergartenAlarmManager.cancel(kindergartenPendingIntent);
        }
    }

    public static void cancelBreedNotification() {
        if (breedAlarmManager != null && breedPendingIntent != null) {
            breedAlarmManager.cancel(breedPendingIntent);
        }
    }
}
