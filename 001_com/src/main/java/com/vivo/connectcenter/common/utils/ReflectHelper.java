/*
 * Thin wrappers that reach hidden platform APIs through ReflectUtils: a Window method, internal
 * dimension ids and system properties. Each wrapper catches every exception, logs it and falls
 * back to a default, so callers never see reflection failures.
 */
package com.vivo.connectcenter.common.utils;

/**
 * 映射android源码中的内部公开接口
 */
public class ReflectHelper {
    private static final String TAG = "ReflectHelper";

    //android.view.Window
    public static class Window {
        public static void setHomeIndicatorState(android.view.Window window, int state) {
            try {
                // The int state is boxed into the varargs array. If the Window class lacks the
                // method, the call only logs and does nothing.
                ReflectUtils.callObjectMethod(window, "setHomeIndicatorState", new Class[]{int.class}, state);
            } catch (Exception e) {
                VLog.v(TAG, "[Window.setHomeIndicatorState] ex:" + e.getMessage());
            }
        }
    }

    //com.android.internal.R
    public static class AndroidRes {

        private static final String CLASS_NAME = "com.android.internal.R";

        public static int getInternalDimens(String resName) {
            try {
                Class<?> clz = ReflectUtils.getClass(CLASS_NAME + "$dimen");
                Object obj = ReflectUtils.getStaticObjectField(clz, resName);
                // Returns the resource id held by the named static field, or -1 when the field is
                // missing or is not an Integer.
                return ((obj instanceof Integer) ? ((int) obj) : -1);
            } catch (Exception e) {
                VLog.v(TAG, "[AndroidRes.getInternalDimens] ex:" + e.getMessage());
                return -1;
            }
        }
    }

    //android.os.SystemProperties
    public static class SystemProperties {

        private static final String CLASS_NAME = "android.os.SystemProperties";

        public static String get(String key) {
            // An absent property comes back as the empty string.
            return get(key, "");
        }

        public static String get(String key, String defaultValue) {
            String result = defaultValue;
            try {
                Class<?> clz = ReflectUtils.getClass(CLASS_NAME);
                // The default is passed to the platform get and is also kept as the result if
                // reflection fails.
                result = (String) ReflectUtils.callStaticObjectMethod(clz, "get", new Class[]{String.class, String.class}, key, defaultValue);
            } catch (Exception e) {
                VLog.v(TAG, "[SystemProperties.get] ex:" + e.getMessage());
            }
            return result;
        }

        public static void set(String key, String val) {
            try {
                Class<?> clz = ReflectUtils.getClass(CLASS_NAME);
                ReflectUtils.callStaticObjectMethod(clz, "set", new Class[]{String.class, String.class}, key, val);
            } catch (Exception e) {
                VLog.v(TAG, "[SystemProperties.set] ex:" + e.getMessage());
            }
        }

        public static int getInt(String key, int defaultValue) {
            int result = defaultValue;
            try {
                Class<?> clz = ReflectUtils.getClass(CLASS_NAME);
                // The returned object is unboxed to int; any failure, including a null return,
                // leaves defaultValue.
                result = (int) ReflectUtils.callStaticObjectMethod(clz, "getInt", new Class[]{String.class, int.class}, key, defaultValue);
            } catch (Exception e) {
                VLog.e(TAG, "[SystemProperties.set] ex:", e);
            }
            return result;
        }
    }

}
