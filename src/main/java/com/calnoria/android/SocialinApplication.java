package com.calnoria.android;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

import com.calnoria.android.game.monstergame.activity.BirdlandExceptionActivity;
import com.firegnom.rat.ExceptionActivity;

/**
 * Keeps the installed version where the analytics and the shop read it: the shop skips creatures
 * and items whose version is newer than appVersion.
 */
public class SocialinApplication extends Application {
	public static int versionCode;
	public static int appVersion;

	@Override
	public void onCreate() {
		super.onCreate();
		// A crash opens the crash-report screen.
		ExceptionActivity.install(this, BirdlandExceptionActivity.class);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
			appVersion = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
