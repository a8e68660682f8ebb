/*
 * Reads Android system properties by reflection on the hidden SystemProperties class, looked up
 * once at class load and cached in a static field; any failure yields the caller's default.
 */
package com.vivo.upgradelibrary.utils;

public final class SystemPropertyUtil {
    @SuppressWarnings("unchecked")
    private static final Class systemPropertiesClass = loadSystemPropertiesClass();

    @SuppressWarnings({"unchecked", "unused"})
    public static String get(String key, String def) {
        try {
            return (String) systemPropertiesClass.getMethod("get", String.class, String.class)
                .invoke(null, key, def);
        } catch (Exception e) {
            // A null cached class also lands here, so def is returned.
            return def;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class loadSystemPropertiesClass() {
        try {
            return Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            // hidden API not available
        }
        return null;
    }
}
