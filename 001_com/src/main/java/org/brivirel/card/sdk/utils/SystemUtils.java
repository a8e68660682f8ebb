/*
 * Reads Android system properties through reflection on the hidden SystemProperties class. get
 * uses a Method looked up once in the static block, and returns an empty result when that lookup
 * failed or the call throws. getSystemProperties repeats the lookup on each call and returns
 * defvalue on any failure or when the value read is null or empty.
 */
package org.brivirel.card.sdk.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemUtils {

    private static final String TAG = "SystemUtils";

    /**
     * Stays null if the static lookup failed, which makes every call to get return an empty
     * string.
     */
    private static Method METHOD_GET;

    static {
        try {
            Class<?> sysPropClass = Class.forName("android.os.SystemProperties");
            METHOD_GET = sysPropClass.getMethod("get", String.class);
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "Fail to init METHOD_GET", e);
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG, "Fail to init METHOD_GET", e);
        }
    }

    public static String get(String key) {
        if (METHOD_GET == null) {
            return "";
        }
        try {
            return (String) METHOD_GET.invoke(null, key);
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, "Fail to get property", e);
        } catch (InvocationTargetException e) {
            LogUtils.e(TAG, "Fail to get property", e);
        }
        return "";
    }

    public static String getSystemProperties(String key, String defvalue) {
        String value = defvalue;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            value = (String) method.invoke(null, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unset property reads back empty and is replaced by defvalue here, as is a null
        // result.
        if ((value != null) && (value.length() != 0)) {
        } else {
            value = defvalue;
        }
        return value;
    }
}
