package com.vivo.upgradelibrary.utils;

import android.content.Context;

/** Keeps the application context for the device queries; NetRequestParams sets it before a request. */
public final class DeviceUtils2 {
    private static Context sContext;

    private DeviceUtils2() {
    }

    public static boolean isInitialized(Context context) {
        return sContext != null;
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
