/*
 * Looks up resource ids and other public static fields by class name through reflection, and reads
 * Android system properties by reflectively calling the hidden android.os.SystemProperties
 * getters. Most id getters only pick a fixed nested R class name and delegate to getField, while
 * the two styleable-array getters repeat that lookup inline for int[] fields. Every public lookup
 * except getObjectMethod catches any exception, logs it and returns a fallback: 0, null or the
 * caller's default. The property readers all go through getObjectMethod, which is the one helper
 * that lets its exception reach the caller.
 */
package com.vivo.util;

import android.util.Log;

import java.lang.reflect.Method;

public class ReflectionUtils {
    /**
     * Log tag for getField, getStaticProperty and the property readers; the two array getters log
     * under a different tag.
     */
    private static final String TAG = "ReflectionUnit";

    public static int getInternalDrawableResId(String resName) {
        return getField("com.android.internal.R$drawable", resName);
    }

    public static int getInternalDimensResId(String resName) {
        return getField("com.android.internal.R$dimen", resName);
    }

    public static int getInternalStyleableResId(String resName) {
        return getField("com.android.internal.R$styleable", resName);
    }

    /**
     * Returns null when the class or field is missing or the field is not an int[], so callers
     * must check for null before using the array.
     */
    public static int[] getInternalStyleableResIdArray(String resName) {
        int[] resIds = null;
        try {
            Class cls = Class.forName("com.android.internal.R$styleable");
            // The field is read through an instance, so the class must be instantiable; a failure
            // here is caught like any other and also yields null.
            Object instance = cls.newInstance();
            resIds = (int[]) cls.getField(resName).get(instance);
        } catch (Exception e) {
            Log.w("ll", "getInternalStyleableResId", e);
        }
        return resIds;
    }

    public static int getInternalAttrResId(String resName) {
        return getField("com.android.internal.R$attr", resName);
    }

    public static int getInternalStyleResId(String resName) {
        return getField("com.android.internal.R$style", resName);
    }

    public static int getInternalIdResId(String resName) {
        return getField("com.android.internal.R$id", resName);
    }

    public static int getInternalLayoutResId(String resName) {
        return getField("com.android.internal.R$layout", resName);
    }

    public static int getVivoInternalDrawableResId(String resName) {
        return getField("com.vivo.internal.R$drawable", resName);
    }

    public static int getVivoInternalDimensResId(String resName) {
        return getField("com.vivo.internal.R$dimen", resName);
    }

    public static int getVivoInternalStyleableResId(String resName) {
        return getField("com.vivo.internal.R$styleable", resName);
    }

    /**
     * Same lookup as getInternalStyleableResIdArray but against the second internal R class,
     * including its log message and null result on failure.
     */
    public static int[] getVivoInternalStyleableResIdArray(String resName) {
        int[] resIds = null;
        try {
            Class cls = Class.forName("com.vivo.internal.R$styleable");
            Object instance = cls.newInstance();
            resIds = (int[]) cls.getField(resName).get(instance);
        } catch (Exception e) {
            Log.w("ll", "getInternalStyleableResId", e);
        }
        return resIds;
    }

    public static int getVivoInternalArrayResId(String resName) {
        return getField("com.vivo.internal.R$array", resName);
    }

    public static int getVivoInternalAttrResId(String resName) {
        return getField("com.vivo.internal.R$attr", resName);
    }

    public static int getVivoInternalStyleResId(String resName) {
        return getField("com.vivo.internal.R$style", resName);
    }

    public static int getVivoInternalIdResId(String resName) {
        return getField("com.vivo.internal.R$id", resName);
    }

    public static int getVivoInternalLayoutResId(String resName) {
        return getField("com.vivo.internal.R$layout", resName);
    }

    public static int getVivoInternalMenuResId(String resName) {
        return getField("com.vivo.internal.R$menu", resName);
    }

    public static int getVivoInternalStringResId(String resName) {
        return getField("com.vivo.internal.R$string", resName);
    }

    public static int getVivoInternalColorResId(String resName) {
        return getField("com.vivo.internal.R$color", resName);
    }

    public static int getVivoInternalXmlResId(String resName) {
        return getField("com.vivo.internal.R$xml", resName);
    }

    /**
     * Returns 0 for any failure: unknown class, unknown field, a field that is not an int, or a
     * failed instantiation. Since Android never assigns 0 as a resource id, callers can test for 0
     * to detect a failed lookup.
     */
    public static int getField(String className, String resName) {
        int resId = 0;
        try {
            Class cls = Class.forName(className);
            Object instance = cls.newInstance();
            // getInt ignores the instance argument when the field is static, so the instance only
            // matters for non-static fields.
            resId = cls.getField(resName).getInt(instance);
        } catch (Exception e) {
            Log.w(TAG, "getField Error : className = " + className + "; resName = " + resName, e);
        }
        return resId;
    }

    /**
     * Unlike getField it needs no instance, because get(null) reads a static field directly; for a
     * non-static field that call throws, and the catch returns null.
     */
    public static Object getStaticProperty(String className, String fieldName) {
        Object value = null;
        try {
            value = Class.forName(className).getField(fieldName).get(null);
        } catch (Exception e) {
            Log.w(TAG, "getField Error : className = " + className + "; resName = " + fieldName, e);
        }
        return value;
    }

    /**
     * getDeclaredMethod finds only methods declared on cls itself, not inherited ones;
     * NoSuchMethodException goes to the caller, and setAccessible allows calling non-public
     * methods.
     */
    public static Method getObjectMethod(Class<?> cls, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        Method declaredMethod = cls.getDeclaredMethod(methodName, parameterTypes);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }

    public static String getSystemProperties(String key) {
        // Uses an empty-string default, so an unset key or a failed reflective call both return
        // "".
        return getSystemProperties(key, "");
    }

    public static String getSystemProperties(String key, String def) {
        String result = def;
        try {
            Class<?>[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;
            // invoke gets null as its target because the method is static; def is also passed
            // through, so it comes back when the key is unset and stays in result if reflection
            // throws.
            result = (String) getObjectMethod(Class.forName("android.os.SystemProperties"), "get", paramTypes).invoke(null, new Object[]{key, def});
        } catch (Exception e) {
            Log.w(TAG, "getSystemProperties exception, e = " + e);
        }
        return result;
    }

    public static int getIntSystemProperties(String key, int def) {
        int result = def;
        try {
            Class<?>[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = Integer.TYPE;
            // The default is boxed for invoke and the returned Integer unboxed; any exception,
            // including a failed cast, leaves def as the result.
            result = ((Integer) getObjectMethod(Class.forName("android.os.SystemProperties"), "getInt", paramTypes).invoke(null, new Object[]{key, Integer.valueOf(def)})).intValue();
        } catch (Exception e) {
            Log.w(TAG, "getIntSystemProperties exception, e = " + e);
        }
        return result;
    }

    public static boolean getBooleanSystemProperties(String key, boolean def) {
        boolean result = def;
        try {
            Class<?>[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = Boolean.TYPE;
            // Same pattern with Boolean: an unset key returns def via SystemProperties, and any
            // reflection failure keeps def.
            result = ((Boolean) getObjectMethod(Class.forName("android.os.SystemProperties"), "getBoolean", paramTypes).invoke(null, new Object[]{key, Boolean.valueOf(def)})).booleanValue();
        } catch (Exception e) {
            Log.w(TAG, "getBooleanSystemProperties exception, e = " + e);
        }
        return result;
    }
}
