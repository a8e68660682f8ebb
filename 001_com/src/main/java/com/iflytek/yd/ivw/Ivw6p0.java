/*
 * Bridges Java to a native wake-up engine through JNI. loadLibrary loads the native code once and
 * sets a static flag that isJniLoaded reports, and setCallback stores one static listener that the
 * private onWakeup and onVpr forward to. The native methods cover global setup, parameters,
 * resources described by ResSet, and instance start, write and stop keyed by a long handle.
 */
package com.iflytek.yd.ivw;

import android.text.TextUtils;

import com.iflytek.speechsdk.pro.DebugLog;

class Ivw6p0 {
    private static final String TAG = Ivw6p0.class.getSimpleName();
    private static boolean mIsJniLoaded = false;
    /**
     * Only one listener exists at a time: each setCallback call replaces the previous one, and
     * while it is null onWakeup and onVpr return 0.
     */
    private static ICallback mCallback;

    interface ICallback {
        int onWakeup(Object user, String res);

        int onVpr(Object user, String res);
    }

    /**
     * Identifies a resource by a numeric id and a type string; toString is only for logs.
     */
    static class ResSet {
        public int mId = 0;
        public String mType = null;

        public String toString() {
            return "ResSet {Id = " + mId + ", Type = " + mType + "}";
        }
    }

    static void setCallback(ICallback cb) {
        mCallback = cb;
    }

    static boolean isJniLoaded() {
        return mIsJniLoaded;
    }

    /**
     * names is a semicolon-separated list loaded in order. isFullPath chooses System.load, which
     * needs absolute file paths, over System.loadLibrary, which takes short library names.
     */
    static boolean loadLibrary(String names, boolean isFullPath) {
        if (mIsJniLoaded) {
            return mIsJniLoaded;
        }

        try {
            if (TextUtils.isEmpty(names)) {
                DebugLog.logError(TAG, "loadLibrary name is empty");
            } else {
                // For example "a;b" loads a and then b; if b fails, the error is caught and the
                // flag stays false, so a later call retries both.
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
            // Link failures throw UnsatisfiedLinkError, which is an Error rather than an
            // Exception, so Throwable must be caught here; the flag stays false.
            DebugLog.logErrorWithThrowable(TAG, "loadLibrary error", e);
        }

        return mIsJniLoaded;
    }

    /**
     * Private and never called from Java here; passes the result to the listener, or returns 0
     * when none is set.
     */
    private static int onWakeup(Object util, String res) {
        return mCallback != null ? mCallback.onWakeup(util, res) : 0;
    }

    private static int onVpr(Object util, String res) {
        return mCallback != null ? mCallback.onVpr(util, res) : 0;
    }

    static native int JniGlobalCreateInst(boolean verbose, long[] newInst);

    static native int JniGlobalDestroyInst(long globalInst);

    static native int JniGlobalSetParam(String key, String val);

    static native String JniGlobalGetParam(String key);

    static native int JniGlobalResAdd(ResSet resSet, byte[] data, int dataLen);

    static native int JniGlobalResUpdate(ResSet oldResSet, byte[] data, int dataLen, ResSet[] newResSets);

    static native int JniGlobalResDelete(ResSet resSet);

    static native int JniGlobalResSetParam(ResSet resSet, String key, String val);

    static native String JniGlobalResGetParam(ResSet resSet, String key);

    static native int JniGlobalResSave(ResSet resSet, String name);

    static native int JniInstStart(long inst, ResSet[] rs);

    static native int JniInstWrite(long inst, byte[] audio, int audioLen);

    static native int JniInstStop(long inst);

    static native int JniInitGlobal(String param);

    static native int JniUninitGlobal();

    static native int JniInstSetParam(long instance, String key, String val);

    static native String JniInstGetParam(long instance, String key);

    static native String JniGetVersion();
}
