/*
 * Supplies logging helpers that prepend a fixed prefix to every tag. It also reads one system
 * property once, when the class loads, to set DEBUG.
 */
package com.vivo.iot.sdk.media;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 打印日志工具类
 */
public class IotLog {

    private static final String TAG = "IotMediaSdk-";
    private static final String REQUEST_DEBUG_VALUE = get("vivo.vhome.castscreen.debug");
    /**
     * DEBUG is true only when the property reads exactly "true". An unset property or a failed
     * read gives false.
     */
    private static final boolean REQUEST_DEBUG = TextUtils.equals(REQUEST_DEBUG_VALUE, "true");
    public static final boolean DEBUG = REQUEST_DEBUG;

    /**
     * SystemProperties is a hidden platform class, so it is reached by reflection. Any failure is
     * logged and becomes an empty string.
     */
    private static String get(String key) {
        String value = "";
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            value = (String) callStaticObjectMethod(spClz, "get",
                    new Class<?>[]{String.class, String.class}, key, "");
        } catch (Exception ex) {
            e(TAG, "[SystemProperties.get] ex:" + ex.getMessage());
            value = "";
        }

        return value;
    }

    public static void d(String module, String message) {
        // Tags are the prefix plus the module, so module "IoTMediaManager" logs under
        // "IotMediaSdk-IoTMediaManager".
        Log.d(TAG + module, message);
    }

    public static void d(String module, String message, Throwable throwable) {
        Log.d(TAG + module, message, throwable);
    }

    public static void e(String module, String message) {
        Log.e(TAG + module, message);
    }

    public static void e(String module, String message, Throwable throwable) {
        Log.e(TAG + module, message, throwable);
    }

    public static void w(String module, String message) {
        Log.w(TAG + module, message);
    }

    private static Object callStaticObjectMethod(Class<?> clz, String method,
                                                 Class<?>[] parameterTypes, Object... args) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Method m = null;
        try {
            // getDeclaredMethod finds a method of any access declared on the class itself.
            // getMethod is the fallback for public methods inherited from supertypes.
            m = clz.getDeclaredMethod(method, parameterTypes);
        } catch (NoSuchMethodException ne) {
            m = clz.getMethod(method, parameterTypes);
        }

        // we also need to set access here to true if the
        // method to call is private, to make it accessible
        // otherwise we will see IllegalAccessException afterwards
        m.setAccessible(true);
        // The null receiver works only because the target method is static. The empty default
        // passed by get goes straight through as the second argument.
        Object result = m.invoke(null, args);
        return result;
    }

}
