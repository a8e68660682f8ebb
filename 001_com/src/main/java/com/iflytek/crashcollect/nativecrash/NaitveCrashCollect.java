/*
 * Holds one private native method, implemented in a loaded library, taking context, user, version
 * and error-code arguments.
 */
package com.iflytek.crashcollect.nativecrash;

import android.content.Context;

/**
 * Native Crash<br>
 * 
 * @hide
 */
public class NaitveCrashCollect {

    private static native void nativeCrashCollectInit(Context context, Object userId, String appVersion, String sdkVersion, int errorCode);

}
