/*
 * Stand-in for com.vivo.util.GetSystemProperites of the phone maker's system framework (not
 * served by any registry): reads a system property, the default when unset or unreadable.
 */
package com.vivo.util;

import java.lang.reflect.Method;

public class GetSystemProperites {
    public static String getProperty(String key, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, defaultValue);
            return value == null || value.isEmpty() ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
