/*
 * Reads an Android system property by loading android.os.SystemProperties through the context's
 * class loader and invoking its static get(String) by reflection.
 */
package com.vivo.connect.sysprop;

import android.content.Context;

import java.lang.reflect.Method;

public class SystemPropertyUtils {
    /**
     * Passing cls as the receiver has no effect because get is static. An IllegalArgumentException
     * is rethrown. Any other failure, such as a missing class or method, is swallowed and returns
     * "".
     */
    public static String getProperty(Context context, String key)
            throws IllegalArgumentException {
        String value = "";
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class cls = classLoader.loadClass("android.os.SystemProperties");
            Method method = cls.getMethod("get", String.class);
            value = (String) method.invoke(cls, new String(key));
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
        }
        return value;
    }
}
