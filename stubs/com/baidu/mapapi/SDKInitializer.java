package com.baidu.mapapi;

// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: only the members this app calls.

import android.content.Context;

/**
 * Keeps what the app sets up; the stand-in has no map engine to start.
 */
public class SDKInitializer {
    private static Context sContext;
    private static String sApiKey;
    private static boolean sAgreePrivacy;
    private static CoordType sCoordType = CoordType.BD09LL;

    public static void setAgreePrivacy(Context context, boolean agree) {
        sAgreePrivacy = agree;
    }

    public static void setApiKey(String apiKey) {
        sApiKey = apiKey;
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setCoordType(CoordType coordType) {
        sCoordType = coordType;
    }

    public static CoordType getCoordType() {
        return sCoordType;
    }
}
