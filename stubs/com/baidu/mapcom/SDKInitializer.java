package com.baidu.mapcom;

// Stand-in for the Baidu map SDK under its second package name (com.baidu.mapcom), which no registry serves: only the members this app calls.

import android.content.Context;

/**
 * Keeps what the app sets up; the stand-in has no map engine to start.
 */
public class SDKInitializer {
    private static Context sContext;
    private static String sApiKey;
    private static CoordType sCoordType = CoordType.BD09LL;
    public static String processName = "";

    public static void initialize(Context context, String apiKey) {
        sContext = context.getApplicationContext();
        sApiKey = apiKey;
        processName = sContext.getApplicationInfo().processName;
    }

    public static String getMpk() {
        return sApiKey;
    }

    public static void setCoordType(CoordType coordType) {
        sCoordType = coordType;
    }

    public static CoordType getCoordType() {
        return sCoordType;
    }
}
