/*
 * Reads Android system properties by reflection on android.os.SystemProperties.get(String,
 * String), looked up once when the class loads. Each getter returns its default when that lookup
 * failed or the call throws an Exception, so callers get the default instead of an exception.
 */
package com.vivo.aisdk.net.utils;

import java.lang.reflect.Method;

public class SystemPropertiesUtil {
    private final static String TAG = "SystemPropertiesUtil";

    private static Class<?> sSystemProperties;
    private static Method sSystemProperties_get;

    static {
        // If the class or method is missing, the exception is dropped and the fields stay null,
        // which the getters check before each call.
        try {
            sSystemProperties = Class.forName("android.os.SystemProperties");
            if (null != sSystemProperties) {
                sSystemProperties_get = sSystemProperties.getDeclaredMethod("get",
                        String.class, String.class);
                if (null != sSystemProperties_get) {
                    sSystemProperties_get.setAccessible(true);
                }
            }
        } catch (Exception e) {
        }
    }

    public static String getSystemProperty(String key, String defValue) {
            if (null == sSystemProperties_get || null == sSystemProperties) {
                return defValue;
            }
            try {
                return (String) sSystemProperties_get.invoke(sSystemProperties,
                            new Object[]{key, defValue});
            } catch (Exception e) {
            }
            return defValue;
        }

    /**
     * Passes the int key and default as their decimal strings and parses the result; a non-numeric
     * or null result fails parseInt and yields defValue.
     */
    public static int getSystemProperty(int key, int defValue) {
            if (null == sSystemProperties_get || null == sSystemProperties) {
                return defValue;
            }
            try {
                return Integer.parseInt((String) sSystemProperties_get.invoke(sSystemProperties,
                        new Object[]{String.valueOf(key), String.valueOf(defValue)}));
            } catch (Exception e) {
            }
            return defValue;
    }
    /**
     * Passes key and default as "true" or "false". Boolean.parseBoolean returns false for anything
     * but a case-insensitive "true" and does not throw, so defValue comes back only when
     * reflection fails.
     */
    public static boolean getSystemProperty(boolean key, boolean defValue) {
        if (null == sSystemProperties_get || null == sSystemProperties) {
            return defValue;
        }
        try {
            return Boolean.parseBoolean((String) sSystemProperties_get.invoke(sSystemProperties,
                    new Object[]{String.valueOf(key), String.valueOf(defValue)}));
        } catch (Exception e) {
        }
        return defValue;
    }
}
