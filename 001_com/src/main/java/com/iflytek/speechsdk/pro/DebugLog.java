/*
 * A static on/off gate around android.util.Log. Each method logs only while debugEnabled is true
 * and then returns Log's result. Otherwise it returns 0 without logging. TimeLog reads the same
 * flag directly.
 */
package com.iflytek.speechsdk.pro;

import android.os.Environment;
import android.util.Log;

public class DebugLog {

	/**
	 * Resolved once, when the class loads, from the external storage directory. BASE_DIR appends a
	 * fixed folder name to it.
	 */
	private static final String STORAGE_PATH = Environment.getExternalStorageDirectory().getPath();
	public static final String BASE_DIR = STORAGE_PATH + "/ViaFly/";
	
	/**
	 * Starts false, so nothing is logged until setDebugEnabled(true) is called.
	 */
	protected static boolean debugEnabled = false;

	public static void setDebugEnabled(boolean enabled) {
		DebugLog.debugEnabled = enabled;
	}

	public static boolean isDebugEnabled() {
		return DebugLog.debugEnabled;
	}

	public static int logVerbose(String tag, String msg) {
		if (debugEnabled) {
			return Log.v(tag, msg);
		}

		return 0;
	}

	public static int logDebug(String tag, String msg) {
		if (debugEnabled) {
			return Log.d(tag, msg);
		}

		return 0;
	}

	public static int logDebugWithThrowable(String tag, String msg,
			Throwable tr) {
		if (debugEnabled) {
			return Log.d(tag, msg, tr);
		}

		return 0;
	}

	public static int logInfo(String tag, String msg) {
		if (debugEnabled) {
			return Log.i(tag, msg);
		}

		return 0;
	}

	public static int logInfoWithThrowable(String tag, String msg,
			Throwable tr) {
		if (debugEnabled) {
			return Log.i(tag, msg, tr);
		}

		return 0;
	}

	public static int logWarn(String tag, String msg) {
		if (debugEnabled) {
			return Log.w(tag, msg);
		}

		return 0;
	}

	public static int logWarnWithThrowable(String tag, String msg,
			Throwable tr) {
		if (debugEnabled) {
			return Log.w(tag, msg, tr);
		}

		return 0;
	}

	/**
	 * Logs only the throwable, with no message text.
	 */
	public static int logWarnThrowable(String tag, Throwable tr) {
		if (debugEnabled) {
			return Log.w(tag, tr);
		}

		return 0;
	}

	public static int logError(String tag, String msg) {
		if (debugEnabled) {
			return Log.e(tag, msg);
		}

		return 0;
	}

	public static int logErrorWithThrowable(String tag, String msg,
			Throwable tr) {
		if (debugEnabled) {
			return Log.e(tag, msg, tr);
		}

		return 0;
	}

}
