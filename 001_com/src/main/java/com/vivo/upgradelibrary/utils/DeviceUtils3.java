package com.vivo.upgradelibrary.utils;

import android.content.Context;

/**
 * Device facts the upgrade requests carry; read through SystemUtils2.
 */
public final class DeviceUtils3 {
    private DeviceUtils3() {
    }

    public static String getProperty(String key, String defaultValue) {
        return SystemUtils2.getSystemProperty(key, defaultValue);
    }

    public static String getModel() {
        return SystemUtils2.getDeviceName();
    }

    public static String getImei(Context context) {
        return SystemUtils2.getImei(context);
    }

    public static boolean isValidImei(String imei) {
        return SystemUtils2.isValidImei(imei);
    }

    public static String getEmmcId() {
        return SystemUtils2.getStorageId();
    }
}
