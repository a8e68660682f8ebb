/*
 * Reads Android system properties through reflection on the hidden android.os.SystemProperties
 * class, which is looked up once when this class initializes. Each getter looks up the matching
 * static method by name and parameter types on every call and invokes it with a null receiver. Any
 * failure, including an absent class, returns the caller's default.
 */
package com.vivo.agentsdk.util;

import java.lang.reflect.Method;

public class SystemPropertiesUtil2 {
    /**
     * This is null when the class cannot be found. getMethod then throws NullPointerException,
     * which the getters' catch turns into the default.
     */
    private static final Class<?> systemPropertiesClass = loadSystemPropertiesClass();

    public static String getProperty(String key, String def) {
        try {
            Method m = systemPropertiesClass.getMethod("get", new Class<?>[]{String.class, String.class});
            return (String) m.invoke(null, new Object[]{key, def});
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean getBooleanProperty(String key, boolean def) {
        try {
            Method m = systemPropertiesClass.getMethod("getBoolean", new Class<?>[]{String.class, boolean.class});
            // The reflective result is a boxed Boolean and is unboxed by the cast.
            return (boolean) m.invoke(null, new Object[]{key, def});
        } catch (Exception e) {
            return def;
        }
    }

    public static int getIntProperty(String key, int def) {
        try {
            Method m = systemPropertiesClass.getMethod("getInt", new Class<?>[]{String.class, int.class});
            return (int) m.invoke(null, new Object[]{key, def});
        } catch (Exception e) {
            return def;
        }
    }

    private static Class<?> loadSystemPropertiesClass() {
        try {
            return Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

}
