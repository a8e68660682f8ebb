/*
 * Stand-in for com.vivo.util.FtBuild of the phone maker's system framework (not served by any
 * registry): the maker's product and ROM facts, read from the system properties that hold them.
 */
package com.vivo.util;

import android.os.Build;

public class FtBuild {
    public static String getProductName() {
        return GetSystemProperites.getProperty("ro.vivo.product.model", Build.MODEL);
    }

    public static String getProductVersion() {
        return GetSystemProperites.getProperty("ro.vivo.product.version", Build.DISPLAY);
    }

    /**
     * The ROM version, e.g. 12.0; 0 on a phone without the maker's ROM.
     */
    public static float getRomVersion() {
        String version = GetSystemProperites.getProperty("ro.vivo.os.version", "0");
        try {
            return Float.parseFloat(version);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static boolean isOverSeas() {
        return "yes".equalsIgnoreCase(GetSystemProperites.getProperty("ro.vivo.product.overseas", "no"));
    }
}
