/*
 * Reads Android system properties through the hidden SystemProperties.get(String, String),
 * resolved once by reflection in the static block. If lookup fails, the exception is swallowed,
 * the fields stay null, and every getter returns its default.
 */
package com.vivo.aisdk.asr.utils;

import java.lang.reflect.Method;

/**
 * 支持通过反射去得到一些值
 */
public class SystemPropertiesUtil {
    private static final String TAG = "SystemPropertiesUtil";
    private static Class<?> sSystemProperties;

    private static Method sSystemProperties_get;

    static {
        try {
            sSystemProperties = Class.forName("android.os.SystemProperties");
            if (sSystemProperties != null) {
                sSystemProperties_get = sSystemProperties.getDeclaredMethod("get", String.class, String.class);
                if (sSystemProperties_get != null) {
                    sSystemProperties_get.setAccessible(true);
                }
            }
        } catch (Exception e) {
        }
    }


    public static String getSystemProperty(String key, String def) {
        String ret = def;
        // Also falls back to def when the reflective call throws.
        if (sSystemProperties_get != null && sSystemProperties != null) {
            try {
                ret = (String) sSystemProperties_get.invoke(sSystemProperties, key, def);
            } catch (Exception e) {
                ret = def;
            }
        }
        return ret;
    }

    public static int getSystemProperty(int key, int def) {
        int ret = def;
        if (sSystemProperties_get != null && sSystemProperties != null) {
            try {
                // Uses the decimal text of key as the property name and of def as its default; a
                // non-numeric value throws inside the try, leaving ret at def.
                ret = Integer.parseInt((String) sSystemProperties_get.invoke(sSystemProperties, String.valueOf(key), String.valueOf(def)));
            } catch (Exception e) {

            }
        }
        return ret;
    }

    public static boolean getSystemProperty(boolean key, boolean def) {
        boolean ret = def;
        if (sSystemProperties_get != null && sSystemProperties != null) {
            try {
                // parseBoolean never throws: a stored value other than "true", ignoring case,
                // yields false even when def is true.
                ret = Boolean.parseBoolean((String) sSystemProperties_get.invoke(sSystemProperties, String.valueOf(key), String.valueOf(def)));
            } catch (Exception e) {
            }
        }
        return ret;
    }

}
