/*
 * Reads Android system properties through reflection on the hidden android.os.SystemProperties
 * class, which is resolved once when the class loads and reused by every get call.
 */
package com.vivo.upgradelibrary.utils;

/**
 * 系统配置的工具类
 */
public final class SystemPropertiesHelper {

    private final static Class systemPropertiesClass;

    static {
        systemPropertiesClass = loadSystemPropertiesClass();
    }

    /**
     * 按照指定的key对应的系统的属性值
     */
    public static String get(String key, String def) {
        try {
            // The two-argument get is looked up on every call; if the class failed to load, the
            // null class makes this line throw, and the catch below returns the caller's def
            // instead.
            return (String) systemPropertiesClass.getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Exception e) {
        }

        return def;
    }
    
    /**
     * 取得系统属性的类
     */
    private static Class loadSystemPropertiesClass() {
        Class cls = null;
        try {
            cls = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            cls = null;
        }

        return cls;
    }
}
