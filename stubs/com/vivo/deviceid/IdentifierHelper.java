package com.vivo.deviceid;

import android.content.Context;

/**
 * Stand-in for the phone maker's device-id SDK (com.vivo.deviceid, served by no registry), which
 * reads a device id from a system service of its ROM. Without that service the id is not
 * supported and reads as null, as the SDK answers there.
 */
public final class IdentifierHelper {
    private IdentifierHelper() {
    }

    public static boolean isSupported(Context context) {
        return false;
    }

    public static String getDeviceId(Context context) {
        return null;
    }
}
