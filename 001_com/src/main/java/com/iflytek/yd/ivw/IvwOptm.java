/*
 * Loads one native library behind a load-once flag. It exposes static native entry points for
 * parameters, init with a resource path, audio upload with data and params, and uninit.
 */
package com.iflytek.yd.ivw;

import com.iflytek.speechsdk.pro.DebugLog;

/**
 * 唤醒数据优化类.
 */
public class IvwOptm {
	private static final String TAG = IvwOptm.class.getSimpleName();
	private static boolean mIsJniLoaded = false;

	IvwOptm() {}

	public static boolean isJniLoaded() {
		return mIsJniLoaded;
	}

	/**
	 * Takes a single name, unlike the Ivw loaders; the flag is set only when the load does not
	 * throw.
	 */
	public static boolean loadLibrary(String name, boolean isFullPath) {
		if (mIsJniLoaded) {
			return mIsJniLoaded;
		}
		try {
			if (isFullPath) {
				System.load(name);
			} else {
				System.loadLibrary(name);
			}
			
			mIsJniLoaded = true;
		} catch (Throwable e) {
			DebugLog.logErrorWithThrowable(TAG, "loadLibrary error", e);
		}
		
		return mIsJniLoaded;
	}

	public static native String JniGetVersion();
	public static native int JniSetParam(String key, String val);
    public static native int JniIvwOptimizeInit(String resPath, String params);
    public static native int JniIvwOptimizeUpload(byte[] audio, int audioLen, String data, String params);
    public static native int JniIvwOptimizeUninit();
}
