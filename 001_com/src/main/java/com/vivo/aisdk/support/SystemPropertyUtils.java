/*
 * Reads Android system properties through reflection on the hidden
 * android.os.SystemProperties.get(String, String). The method is resolved once in the static
 * initializer and reused for every lookup. If resolution failed, every lookup returns the caller's
 * default.
 */
package com.vivo.aisdk.support;

import java.lang.reflect.Method;

import vivo.log.VLog2;

public final class SystemPropertyUtils {
    private static Class<?> systemPropertiesClass = null;
    private static Method getSystemPropertyMethod = null;

    static {
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            if (systemPropertiesClass != null) {
                getSystemPropertyMethod = systemPropertiesClass.getDeclaredMethod("get",
                        new Class[]{String.class, String.class});
                if (getSystemPropertyMethod != null) {
                    getSystemPropertyMethod.setAccessible(true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String getSystemProperty(String key, String defaultVal) {
        if (getSystemPropertyMethod == null || systemPropertiesClass == null) {
            VLog2.info("AiSdk-SystemProperties", "getSystemProperty error! sMethod is null!");
            return defaultVal;
        }

        String val;
        try {
            // get is static, so the receiver passed to invoke is ignored. Any reflective failure
            // also yields defaultVal.
            val = (String) getSystemPropertyMethod.invoke(systemPropertiesClass, key, defaultVal);
        } catch (Exception ex) {
            val = defaultVal;
            VLog2.error("AiSdk-SystemProperties", "getSystemProperty fail!");
        }

        return val;
    }
}
