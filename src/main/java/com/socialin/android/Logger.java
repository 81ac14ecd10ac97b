/*
 * Static wrappers send messages to android.util.Log at info, error, debug, verbose and warn level.
 * Each wrapper reads the public flags on every call, so changing them at runtime takes effect at
 * once. logBuilder and both info methods go through log, logError through error, and the array
 * form of log through logWithArgs.
 */
package com.socialin.android;

import android.util.Log;

import java.util.Arrays;

/**
 * The game's logging facade: every call goes to android.util.Log under one tag. Nothing is
 * written while enabled is false; debug and verbose lines also need debugEnabled.
 */
public class Logger {
	public static final String TAG = "MonsterGame";
	public static boolean enabled = true;
	public static boolean debugEnabled = true;

	public static void log(Object msg) {
		if (enabled) {
			// String.valueOf turns a null message into the text "null".
			Log.i(TAG, String.valueOf(msg));
		}
	}

	/**
	 * Writes under the caller's tag instead of TAG; info(tag, msg) comes here.
	 */
	public static void log(String tag, String msg) {
		if (enabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void log(String msg, Throwable t) {
		if (enabled) {
			Log.e(TAG, msg, t);
		}
	}

	public static void log(String msg, Object[] args) {
		logWithArgs(msg, args);
	}

	public static void logWithArgs(String msg, Object[] args) {
		if (enabled) {
			// Arrays.toString gives bracketed, comma-separated text, so ("sent", {3, "x"}) logs
			// "sent [3, x]".
			Log.i(TAG, msg + " " + Arrays.toString(args));
		}
	}

	public static void logBuilder(StringBuilder msg) {
		log(msg);
	}

	public static void info(String msg) {
		log(msg);
	}

	public static void info(String tag, String msg) {
		log(tag, msg);
	}

	public static void debug(String msg) {
		if (enabled && debugEnabled) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void verbose(String msg) {
		if (enabled && debugEnabled) {
			Log.v(TAG, String.valueOf(msg));
		}
	}

	public static void warn(String msg) {
		if (enabled) {
			Log.w(TAG, String.valueOf(msg));
		}
	}

	public static void error(String msg) {
		if (enabled) {
			Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void logError(String msg) {
		error(msg);
	}
}
