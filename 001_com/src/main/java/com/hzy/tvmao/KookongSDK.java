package com.hzy.tvmao;

import android.content.Context;
import android.text.TextUtils;

/**
 * Entry of the IR code library: holds the application context, the app key and the library's
 * switches, and hands its requests to the library's own classes.
 */
public final class KookongSDK {
    private static Context sContext;
    private static String sAppKey;
    private static boolean sDebugMode;
    private static boolean sUseHttps;

    private KookongSDK() {
    }

    /**
     * Keeps the application context and the app key; false when either is missing.
     */
    public static boolean init(Context context, String appKey) {
        if (context == null || TextUtils.isEmpty(appKey)) {
            return false;
        }
        Context appContext = context.getApplicationContext();
        sContext = appContext != null ? appContext : context;
        sAppKey = appKey;
        return true;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void setUseHttps(boolean useHttps) {
        sUseHttps = useHttps;
    }
}
