package com.vivo.analytics.util;

import java.util.TimeZone;

/**
 * Whether the phone is set to a region outside Asia, for choosing the report hosts; and the
 * system properties the report SDK reads.
 */
final class SystemEnv {
    static final boolean isNonAsia = !TimeZone.getDefault().getID().startsWith("Asia/");

    private SystemEnv() {
    }

    /**
     * The property's value, or def when it is unset or can't be read.
     */
    static String getProperty(String key, String def) {
        try {
            Class<?> cl = Class.forName("android.os.SystemProperties");
            String value = (String) cl.getMethod("get", String.class, String.class).invoke(null, key, def);
            return value == null ? def : value;
        } catch (Exception e) {
            return def;
        }
    }
}
