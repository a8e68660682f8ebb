/*
 * Reads an integer system property by reflectively calling the hidden SystemProperties.getInt. Any
 * failure is logged and the default is returned.
 */
package com.vivo.im.util;

import java.lang.reflect.Method;

public class SystemPropertyUtil {
    public static int getIntProperty(String key, int defaultValue) {
        int ret = defaultValue;
        try {
            Method declaredMethod = Class.forName("android.os.SystemProperties").getDeclaredMethod("getInt", String.class, Integer.TYPE);
            declaredMethod.setAccessible(true);
            // The default is also passed to getInt, so a property that is missing or cannot be
            // parsed returns it as well.
            ret = ((Integer) declaredMethod.invoke(null, key, Integer.valueOf(defaultValue))).intValue();
        } catch (Exception e) {
            Logger.log("SystemProperties", "getInt key: " + key + ", ret: " + ret + " exception: " + e);
        }
        return ret;
    }
}
