/*
 * Reads Android system properties by reflection on android.os.SystemProperties, which is looked up
 * once when the class loads. Each getter finds the method again on every call. On any exception it
 * logs and returns a default value, so callers never see an exception.
 */
package com.vivo.push;

import java.lang.reflect.Method;

public class SystemPropertyUtils {
    /**
     * Null when the class cannot be found. getMethod on null then throws NullPointerException,
     * which each getter catches and turns into its default.
     */
    private static final Class<?> systemPropertiesClass = loadSystemPropertiesClass();

    private static Class<?> loadSystemPropertiesClass() {
        try {
            return Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            AppLog.logInfo("SystemPropertyUtils", "getSystemPropertiesClass: " + e.toString());
            return null;
        }
    }
    /**
     * True when either check passes. Both checks read as false if the property read fails.
     */
    public static boolean isDebugBuild() {
        return isPropertyYes("") || isPropertyOne("debug.MB.running");
    }


    private static boolean isPropertyYes(String key) {
        String value = getProperty(key);
        return "yes".equalsIgnoreCase(value);
    }

    private static boolean isPropertyOne(String key) {
        // A missing property reads as the default 0, so only an explicit 1 counts.
        return getPropertyInt(key, 0) == 1;
    }

    public static int getPropertyInt(String key, int defaultValue) {
        try {
            Method method = systemPropertiesClass.getMethod("getInt", String.class, int.class);
            return (Integer) method.invoke(null, key, defaultValue);
        } catch (Exception e) {
            AppLog.logInfo("SystemPropertyUtils", "getInt: " + e.toString());
            return defaultValue;
        }
    }


    /**
     * Falls back to "" on failure.
     */
    public static String getProperty(String key) {
        try {
            Method method = systemPropertiesClass.getMethod("get", String.class);
            return (String) method.invoke(null, key);
        } catch (Exception e) {
            AppLog.logInfo("SystemPropertyUtils", " get only key " + e.toString());
            return "";
        }
    }


    /**
     * Unlike the other getters, this one logs its failure through logDebug.
     */
    public static String getPropertyWithDefault(String key, String defaultValue) {
        try {
            Method method = systemPropertiesClass.getMethod("get", String.class, String.class);
            return (String) method.invoke(null, key, defaultValue);
        } catch (Exception e) {
            AppLog.logDebug("SystemPropertyUtils", (Object)(" get " + e.toString()));
            return defaultValue;
        }
    }

}
