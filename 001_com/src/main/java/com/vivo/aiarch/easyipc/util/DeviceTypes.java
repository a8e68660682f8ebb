package com.vivo.aiarch.easyipc.util;

import android.os.Build;

/**
 * The kind of device easyipc runs on: primary is the maker's own phone, whose system takes
 * reports; secondary is any other Android device.
 */
public final class DeviceTypes {
    private DeviceTypes() {
    }

    public static boolean isPrimary() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSecondary() {
        return !isPrimary();
    }
}
