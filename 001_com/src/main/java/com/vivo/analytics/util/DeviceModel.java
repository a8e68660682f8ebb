package com.vivo.analytics.util;

import android.os.Build;

/**
 * The phone's model, whether it is an overseas build, and a model name set by the app.
 */
public final class DeviceModel {
    public static final boolean IS_OVERSEAS = isOverseasRegion(systemProperty("ro.product.locale.region"));
    public static String customModel;

    private DeviceModel() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    private static boolean isOverseasRegion(String region) {
        return region != null && !region.isEmpty() && !"CN".equalsIgnoreCase(region);
    }

    private static String systemProperty(String key) {
        try {
            Class<?> cl = Class.forName("android.os.SystemProperties");
            return (String) cl.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
