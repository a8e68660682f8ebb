/*
 * Reads and writes platform system properties by reflection on the hidden SystemProperties class.
 * Each accessor looks up its method on every call and returns the caller's default when anything
 * fails. The class cannot be instantiated.
 */
package com.vivo.agentsdk.util;

/**
 * SystemProperties 工具类
 */
public class SystemProperitesUtil {
    /**
     * Resolved once when this class loads. If it is null, every accessor throws inside its try and
     * falls back to its default, or to null for the one-argument get.
     */
    private final static Class<?> SP = getSystemPropertiesClass();

    /**
     * Unlike the two-argument version, failure here returns null rather than a default.
     */
    public static String get(String key) {
        try {
            return (String) SP.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String get(String key, String def) {
        try {
            return (String) SP.getMethod("get", String.class, String.class)
                    .invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        try {
            // The reflective result is unboxed; the default is passed to the platform and also
            // returned if reflection fails.
            return (Boolean) SP.getMethod("getBoolean", String.class, boolean.class)
                    .invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public static int getInt(String key, int def) {
        try {
            return (Integer) SP.getMethod("getInt", String.class, int.class).invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public static long getLong(String key, long def) {
        try {
            return (Long) SP.getMethod("getLong", String.class, long.class).invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Failures, including refused writes, are silently ignored.
     */
    public static void set(String key, String val) {
        try {
            SP.getMethod("set", String.class, String.class).invoke(null, key, val);
        } catch (Exception e) {
        }
    }

    private static Class<?> getSystemPropertiesClass() {
        try {
            return Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private SystemProperitesUtil() {
        // Throwing here also blocks instantiation through reflection.
        throw new AssertionError();
    }
}
