/*
 * A second JNI bridge to a native wake-up engine. It keeps the same load-once flag and single
 * static callback as Ivw6p0, but reports only a wake-up event, and its native methods take no
 * instance handle.
 */
package com.iflytek.yd.ivw;

import android.text.TextUtils;

import com.iflytek.speechsdk.pro.DebugLog;

class Ivw6p0Wrap {
    private static final String TAG = Ivw6p0Wrap.class.getSimpleName();
    private static boolean mIsJniLoaded = false;
    /**
     * Replaced by each setCallback call; while it is null, onWakeup returns 0.
     */
    private static ICallback mCallback;

    interface ICallback {
		int onWakeup(Object user, String res);
	}

	static void setCallback(ICallback cb) {
		mCallback = cb;
	}

	static boolean isJniLoaded() {
        return mIsJniLoaded;
    }

	/**
	 * Follows the same rules as Ivw6p0.loadLibrary: names are split on semicolons and loaded in
	 * order, and the flag is set only if no load throws, so a failed call can be retried.
	 */
	static boolean loadLibrary(String names, boolean isFullPath) {
		if (mIsJniLoaded) {
			return mIsJniLoaded;
		}

        try {
            if (TextUtils.isEmpty(names)) {
                DebugLog.logError(TAG, "loadLibrary name is empty");
            } else {
                String[] nameArray = names.split(";");

                if (nameArray == null || nameArray.length == 0) {
                    DebugLog.logError(TAG, "loadLibrary names is empty, name = " + names);
                } else {
                    for (String name : nameArray) {
                        if (isFullPath) {
                            System.load(name);
                        } else {
                            System.loadLibrary(name);
                        }
                    }
                }
            }

            mIsJniLoaded = true;
        } catch (Throwable e) {
            DebugLog.logErrorWithThrowable(TAG, "loadLibrary error", e);
        }

        return mIsJniLoaded;
    }

    /**
     * Private and never called from Java here; passes the wake-up result to the listener, or
     * returns 0 when none is set.
     */
    private static int onWakeup(Object util, String res) {
        return mCallback != null ? mCallback.onWakeup(util, res) : 0;
    }

    static native int JniCreate();

    static native int JniDestroy();

    static native int JniInitialize(String param);

    static native int JniUninitialize();

    static native int JniStart();

    static native int JniStop();

    static native int JniWrite(byte[] audio, int audioLen);

    static native int JniResourceAdd(byte[] data, int dataLen);

    static native int JniResourceDelete();

    static native int JniSpeechReg(byte[] audio, int audioLen);

    static native int JniSpeechSaveReg(String name);

    static native int JniSetParameter(String key, String val);

    static native String JniGetParameter(String key);

    static native String JniGetVersion();
}
