/*
 * Reads an Android system property through reflection on the hidden SystemProperties.get, falling
 * back to a caller-supplied default.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Reads system properties.
 */

public class SystemPropertyReader {
    private static Method getMethod;
    private static String emptyString = "";
    private static String propertyValue;
    private final static byte[] lock = new byte[0];
    private static String systemProperty = null;


    /**
     * 从系统属性里面读取指定的产品信息，读取不到时返回默认值
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String propertyValue = null;
        try {
            getMethod = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class);
            // Static invoke with a null receiver; the class and method are looked up again on
            // every call.
            propertyValue = (String) getMethod.invoke(null, new Object[]{key});
        } catch (ClassNotFoundException error) {
            Logger.d("ProxySystemUtils", "ClassNotFoundException, e is " + error);
        } catch (Exception error) {
            Logger.d("ProxySystemUtils", "Exception, e is " + error);
        }
        // An unset property, an empty value and any reflection failure all end here, so the
        // default is returned in each case, null included if the caller passes null.
        if (TextUtils.isEmpty(propertyValue)) {
            propertyValue = defaultValue;
        }
        return propertyValue;
    }
}
