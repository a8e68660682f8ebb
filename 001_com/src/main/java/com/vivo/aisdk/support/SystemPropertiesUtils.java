/*
 * Reads Android system properties by calling the hidden android.os.SystemProperties.get(String,
 * String) through reflection, resolved once in the static initializer. Each overload returns the
 * caller's default when that lookup was not resolved or the call throws, and logs the failure to
 * LogWriter.
 */
package com.vivo.aisdk.support;

import java.lang.reflect.Method;

import vivo.logging.LogWriter;

public class SystemPropertiesUtils {
    private static final String TAG = "AiSdk-SystemProperties";
    /**
     * Stays null if the class could not be loaded, and every getter checks it before use.
     */
    private static Class<?> sSystemProperties;
    private static Method sSystemProperties_get;

    static {
        try {
            sSystemProperties = Class.forName("android.os.SystemProperties");
            if (sSystemProperties != null) {
                // Marked accessible so that invoke works even though the class is hidden.
                sSystemProperties_get = sSystemProperties.getDeclaredMethod("get", String.class, String.class);
                if (sSystemProperties_get != null) {
                    sSystemProperties_get.setAccessible(true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the property or defValue, including when the reflective call throws.
     */
    public static String getSystemProperty(String key, String defValue) {
        if (sSystemProperties_get != null && sSystemProperties != null) {
            String property = null;
            try {
                property = (String) sSystemProperties_get.invoke(sSystemProperties, key, defValue);
            } catch (Exception e) {
                LogWriter.error(TAG, "getSystemProperty fail!");
                property = defValue;
            }
            return property;
        } else {
            LogWriter.info(TAG, "getSystemProperty error! sMethod is null!");
            return defValue;
        }
    }

    /**
     * The default is passed as its decimal text, so a missing property parses back to the same
     * number.
     */
    public static int getSystemProperty(int key, int defaultValue) {
        if (sSystemProperties_get != null && sSystemProperties != null) {
            try {
                // The default is overwritten only if invoke returns normally. Any exception,
                // including a failed parse, leaves the passed default as the result.
                defaultValue = Integer.parseInt((String) sSystemProperties_get.invoke(sSystemProperties, String.valueOf(key), String.valueOf(defaultValue)));
            } catch (Exception e) {
                LogWriter.error(TAG, "getSystemProperty fail!");
            }
        } else {
            LogWriter.info(TAG, "getSystemProperty error! sMethod is null!");
        }
        return defaultValue;
    }

    /**
     * Matching is case-sensitive: "1", "y", "yes", "on" and "true" give true, and their opposites
     * give false. Any other value keeps defaultValue, including the empty text used for a missing
     * property. For example, "TRUE" or "maybe" returns defaultValue.
     */
    public static boolean getSystemProperty(String key, boolean defaultValue) {
        if (sSystemProperties_get != null && sSystemProperties != null) {
            try {
                String value = (String) sSystemProperties_get.invoke(sSystemProperties, key, "");
                if (value.equals("1") || value.equals("y") || value.equals("yes") || value.equals("on") || value.equals("true")) {
                    defaultValue = true;
                } else if (value.equals("0") || value.equals("n") || value.equals("no") || value.equals("off") || value.equals("false")) {
                    defaultValue = false;
                }
            } catch (Exception e) {
                LogWriter.error(TAG, "getSystemProperty fail!");
            }
        } else {
            LogWriter.info(TAG, "getSystemProperty error! sMethod is null!");
        }
        return defaultValue;
    }

}
