/*
 * Provides logging entry points that prefix tags with SpeechSuite_ and forward to DebugLog. Also
 * holds a global log level that setLogLevel pushes to each engine object it can reach. DebugLog's
 * debug output is turned off exactly when the level is 8. The sensitive-log flag is only stored
 * and read here.
 */
package com.iflytek.speechsdk.pro;

public final class SpeechSuiteLog {
	/**
	 * Starts at 8, the value that setLogLevel treats as debug off.
	 */
	private static int logLevel = 8;
	private static boolean sensitiveLogEnabled = true;

	public static int logMessage(final String tag, String message) {
		return DebugLog.logDebug("SpeechSuite_" + tag, message);
	}

	public static int logException(final String tag, Throwable tr) {
		return DebugLog.logWarnThrowable("SpeechSuite_" + tag, tr);
	}

	public static int logMessageWithException(final String tag, String message,
			Throwable tr) {
		return DebugLog.logErrorWithThrowable("SpeechSuite_" + tag, message, tr);
	}

	public static void logChunked(String tag, String s) {
		// Messages longer than 2048 characters are split, so a 5000-character string is logged as
		// 2048, 2048 and 904. A null string gets length -1 and is logged once.
		int length = s == null ? -1 : s.length();
		int threshold = 1024 * 2;
		if (length <= threshold) {
			logMessage(tag, s);
		} else {
			while (s.length() > threshold) {
				String logContent = s.substring(0, threshold);
				s = s.substring(threshold);
				logMessage(tag, logContent);
			}
			logMessage(tag, s);
		}
	}

	public static int getLogLevel() {
		return logLevel;
	}

	public static void setLogLevel(int level) {
		DebugLog.logInfo("DebugLog", "setLogLvl | logLvl = " + level);
		logLevel = level;
		DebugLog.setDebugEnabled((8 != logLevel));
		// Peek-style lookups are used, so this call reaches only instances that already exist.
		CaeEngine caeEngine = CaeEngine.peekInstance();
		if (caeEngine != null) {
			caeEngine.setParam("log_lvl", ""
					+ logLevel);
		}
		VadEngine vad = VadEngine.peekInstance();
		if (vad != null) {
			vad.setParam("log_lvl", "" + logLevel);
		}
		SpeechEngine ise = EngineManager.getIvwSession();
		if (ise != null) {
			ise.setParameter("log_lvl", "" + logLevel);
			// IvwOptmManager is consulted only when an Ivw session exists.
			IvwOptmManager inst = IvwOptmManager.peekInstance();
			if (inst != null) {
				inst.setParam("log_lvl", ""
						+ logLevel);
			}
		}
		AitalkEngine2 aitalk = EngineManager.getAitalkEngine();
		if (aitalk != null) {
			aitalk.setParam("log_lvl", "" + logLevel);
		}
		// MscFactory always receives the level, with null as the third argument.
		MscFactory.setParam("log_lvl", "" + logLevel,
				null);
		TtsEngine ttsEngine = EngineManager.getAisoundEngine();
		if (ttsEngine != null) {
			ttsEngine.setParam("log_lvl", "" + logLevel);
		}
	}

	public static boolean isSensitiveLogEnabled() {
		return sensitiveLogEnabled;
	}

	public static void setSensitiveLogEnabled(boolean isEnabled) {
		DebugLog.logInfo("DebugLog", "setIsSensitiveLogEnable | isEnable = "
				+ isEnabled);
		sensitiveLogEnabled = isEnabled;
	}
}
