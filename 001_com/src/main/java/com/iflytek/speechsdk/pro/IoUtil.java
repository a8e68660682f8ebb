package com.iflytek.speechsdk.pro;

import java.io.Closeable;

public final class IoUtil {

	/**
	 * Closes the stream and ignores a null stream or a failure to close.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (Exception e) {
			DebugLog.logWarn("IoUtil", "close failed: " + e);
		}
	}
}
