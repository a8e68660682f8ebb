package com.vivo.agentsdk.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identity for the agent's requests: system properties, the storage chip id and the
 * device's own id.
 */
public class DeviceUtils2 {

    public static String getSystemProperty(String key, String defaultValue) {
        return SystemPropertiesUtil2.getProperty(key, defaultValue);
    }

    /**
     * The UFS or eMMC id; empty where the device does not give it.
     */
    public static String getEmmcId(Context context) {
        String id = ReflectionUtils.getEmmcId();
        return id == null ? "" : id;
    }

    /**
     * The device's Android id; empty without a context.
     */
    public static String getUid(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
