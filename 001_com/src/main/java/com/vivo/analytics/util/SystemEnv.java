package com.vivo.analytics.util;

import java.util.TimeZone;

/**
 * The build the report SDK runs on, for choosing its report hosts: an overseas build, a test
 * build, a region outside Asia; and the system properties behind them.
 */
final class SystemEnv {
    static final boolean isOverseas = DeviceModel.IS_OVERSEAS;
    static final boolean isTestServer = "yes".equals(getProperty("persist.sys.analytics.test", "no"));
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
