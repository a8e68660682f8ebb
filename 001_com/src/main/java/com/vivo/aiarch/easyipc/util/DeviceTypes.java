package com.vivo.aiarch.easyipc.util;

import android.os.SystemProperties;

/**
 * The kind of device, from the build's characteristics: which reporting channel it has.
 */
public final class DeviceTypes {

    private DeviceTypes() {
    }

    private static String characteristics() {
        try {
            String value = SystemProperties.get("ro.build.characteristics");
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean isOther(String c) {
        return c.contains("watch") || c.contains("tv") || c.contains("automotive");
    }

    /**
     * A phone (the default characteristics), which reports through the tracker directly.
     */
    public static boolean isPrimary() {
        String c = characteristics();
        return !c.contains("tablet") && !isOther(c);
    }

    /**
     * A tablet, which reports through the event transfer service.
     */
    public static boolean isSecondary() {
        return characteristics().contains("tablet");
    }
}
