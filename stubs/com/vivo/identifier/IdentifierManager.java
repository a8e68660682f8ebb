package com.vivo.identifier;

import android.content.Context;

/**
 * Stand-in for the device maker's identifier SDK (OAID, VAID, AAID), a platform add-on that no
 * registry serves: this device does not support it, so it gives no identifiers.
 */
public class IdentifierManager {

    private IdentifierManager() {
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
}
