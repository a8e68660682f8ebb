package com.vivo.ic.crashcollector.utils;

import java.lang.reflect.Method;

/**
 * Reads the platform's system properties by reflection.
 */
public final class SystemProperties {
    private SystemProperties() {
    }

    public static String get(String key, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, defaultValue);
            return value == null ? defaultValue : value;
        } catch (Throwable tr) {
            return defaultValue;
        }
    }
}
