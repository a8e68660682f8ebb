/*
 * Reads system properties by loading the platform's hidden SystemProperties class through the
 * context's class loader and calling its static get by reflection. Both overloads let
 * IllegalArgumentException escape and turn any other failure into a fallback: the empty string for
 * the one-argument form, def for the other.
 */
package com.vivo.aiengine.find.device.sdk.impl.util;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 通过反射读取系统属性
 * */
public class SystemPropertiesProxy {

    public static String get(Context context, String key) throws IllegalArgumentException {
        String ret = "";
        try {
            ClassLoader classLoader = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");

            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = {String.class};
            Method get = SystemProperties.getMethod("get", paramTypes);

            //参数
            Object[] params = {new String(key)};
            // The class object is passed as the receiver, which reflection ignores for a static
            // method.
            ret = (String) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            // Other failures, such as a missing class or method or a null context, land here.
            ret = "";
        }
        return ret;
    }

    public static String get(Context context, String key, String def) throws IllegalArgumentException {
        String ret = def;
        try {
            ClassLoader classLoader = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");

            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = {String.class, String.class};
            // The two-string signature is used so that the platform itself returns def when the
            // key is unset.
            Method get = SystemProperties.getMethod("get", paramTypes);

            //参数
            Object[] params = {new String(key), new String(def)};
            ret = (String) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }
}
