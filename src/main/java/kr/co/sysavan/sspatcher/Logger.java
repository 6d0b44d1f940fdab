/*
 * Static wrapper over android.util.Log with short aliases: every level checks enabled, and debug
 * also checks debugEnabled.
 */
package kr.co.sysavan.sspatcher;

import android.util.Log;

/**
 * Log output of the sysavan libraries. Nothing is written while enabled is false
 * (the application class sets it from BuildConfig.DEBUG); debug output also needs debugEnabled.
 */
public final class Logger {
	/**
	 * Master switch, read on every call, so setting it at startup silences all levels.
	 */
	public static boolean enabled = true;
	public static boolean debugEnabled = true;
	public static boolean isDebug = false;

	private Logger() {
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void e(String tag, String msg) {
		error(tag, msg, null);
	}

	public static void e(String tag, String msg, Throwable tr) {
		error(tag, msg, tr);
	}

	public static void i(String tag, String msg) {
		info(tag, msg);
	}

	public static void log(String tag, String msg) {
		info(tag, msg);
	}

	/**
	 * The Throwable overload of log writes at warn level, not info.
	 */
	public static void log(String tag, String msg, Throwable tr) {
		warn(tag, msg, tr);
	}

	public static void debug(String tag, String msg) {
		if (enabled && debugEnabled) {
			// String.valueOf turns a null message into the text null.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void warn(String tag, String msg) {
		warn(tag, msg, null);
	}

	public static void warn(String tag, String msg, Throwable tr) {
		if (enabled) {
			Log.w(tag, String.valueOf(msg), tr);
		}
	}

	public static void error(String tag, String msg) {
		error(tag, msg, null);
	}

	public static void error(String tag, String msg, Throwable tr) {
		if (enabled) {
			// tr may be null; the e and error overloads without a Throwable pass null here.
			Log.e(tag, String.valueOf(msg), tr);
		}
	}
}
