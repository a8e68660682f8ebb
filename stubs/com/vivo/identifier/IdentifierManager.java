package com.vivo.identifier;

import android.content.Context;

/**
 * Stand-in for the phone maker's device-identifier SDK (com.vivo.identifier, served by no
 * registry), which reads the OAID, VAID and AAID from a system service of its ROM. Without that
 * service the identifiers are not supported and every id is null, as the SDK answers there.
 */
public final class IdentifierManager {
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
