package com.vivo.iot.sdk.compact;

import android.os.Build;

public class BuildCompat {

    /**
     * Android 8.0 (API 26) or later, where IActivityManager is no longer held in
     * ActivityManagerNative.gDefault.
     */
    public static boolean isOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
