package com.vivo.deviceid;

import android.content.Context;

/**
 * Stand-in for the phone maker's device-id service client (OAID, VAID, AAID, UDID from the
 * system). Off such a phone the service is absent: not supported, and no ids.
 */
public final class UniqueIdHelper {
    private UniqueIdHelper() {
    }

    public static boolean isSupported(Context context) {
        return false;
    }

    public static String getOAID(Context context) {
        return null;
    }

    public static String getVAID(Context context) {
        return null;
    }

    public static String getAAID(Context context) {
        return null;
    }

    public static String getUDID(Context context) {
        return null;
    }
}
