/*
 * Wraps Java reflection for three jobs: reading ROM and device facts, forcing night mode on views
 * and canvases, and getting or setting fields and calling methods by name. Failures are mostly
 * swallowed and become null, false, 0 or a fixed default, so a caller cannot tell a missing member
 * from a failed call. Several looked-up Method objects and results are cached in static fields
 * without synchronization, and the first resolved values are reused. Field and method searches
 * start at a class and walk up its superclasses, stopping before Object.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @description: 使用反射工具类.
 */
public class VReflectionUtils {
    private static final String TAG = "ReflectionUtils";

    /**
     * Method handles cached after their first lookup, so the class search runs only once per
     * method.
     */
    private static Method sGetRomVersion;
    private static Method sGetOsName;
    private static Method sViewSetNightMode;
    private static Method sBaseCanvasSetNightMode;

    private static boolean sOverSeas = false;

    private static int sRRadius = 0;
    private static boolean sRRadiusHasInit = false;

    private static String sOsName = "";

    /**
     * -1 means not yet resolved. Any result above -1, including 0 from the fallback, is cached.
     */
    private static float sRomVersion = -1;

    private static boolean isInitOverSeas = false;

    public static float getRomVersion() {
        try {
            if (sRomVersion > -1) {
                return sRomVersion;
            }
            if (sGetRomVersion == null) {
                Class<?> ftBuildClass = Class.forName("android.os.FtBuild");
                sGetRomVersion = ftBuildClass.getDeclaredMethod("getRomVersion");
            }
            // The invoke result is cast from Object to float, which needs a Float. Any other type
            // throws, and the catch sends the call to the properties fallback.
            sRomVersion = (float) sGetRomVersion.invoke(null);
            return sRomVersion;
        } catch (Exception e) {
            VLogUtils.e(TAG, "getRomVersion failed: ");
            // The fallback result is cached too, so the reflective call is not retried.
            sRomVersion = getRomVersionByProperties();
        }
        return sRomVersion;
    }

    private static float getRomVersionByProperties() {
        String osVersion = VSystemPropertiesUtils.get("ro.vivo.os.version", "");
        if (VStringUtils.isEmpty(osVersion)) {
            osVersion = VSystemPropertiesUtils.get("ro.vivo.rom.version", "");
        }
        if (VStringUtils.isEmpty(osVersion)) {
            return 0;
        }
        // Splitting on underscores and taking the second part turns "abc_13.5" into 13.5. A value
        // without an underscore, such as "12", is parsed whole. When neither property is set, the
        // result is 0.
        String[] osVersionList = osVersion.split("_");
        if (VCollectionUtils.size(osVersionList) >= 2) {
            return VStringUtils.parseFloat(osVersionList[1], 0);
        }
        return VStringUtils.parseFloat(osVersion, 0);
    }

    /**
     * The flag is set only after a successful reflective call. On failure, false is returned and
     * the lookup is tried again on the next call.
     */
    public static boolean isOverSeas() {
        if (isInitOverSeas) {
            return sOverSeas;
        }
        try {
            Class<?> ftBuildClass = Class.forName("android.os.FtBuild");
            Method method = ftBuildClass.getDeclaredMethod("isOverSeas");
            sOverSeas = (boolean) method.invoke(null);
            VLogUtils.i(TAG, "isOverSeas sOverSeas : " + sOverSeas);
            isInitOverSeas = true;
        } catch (Exception e) {
        }
        return sOverSeas;
    }

    public static void setNightMode(View view, int mode) {
        try {
            if (sViewSetNightMode == null) {
                // From Android Q (API 29) the setter is looked up on View itself; before that it
                // is looked up on the class named at 622. Exceptions are swallowed, so where
                // neither method exists the call does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    sViewSetNightMode = Class.forName("android.view.View").getDeclaredMethod("setNightMode", int.class);
                } else {
                    sViewSetNightMode = Class.forName("android.view.VivoBaseView").getDeclaredMethod("setNightMode", int.class);
                }
                sViewSetNightMode.setAccessible(true);
            }
            sViewSetNightMode.invoke(view, mode);
        } catch (Exception e) {
        }
    }

    public static void setCanvasNightMode(Canvas canvas, int mode) {
        try {
            if (sBaseCanvasSetNightMode == null) {
                sBaseCanvasSetNightMode = Class.forName("android.graphics.BaseCanvas").getDeclaredMethod("setNightMode", int.class);
                sBaseCanvasSetNightMode.setAccessible(true);
            }
            sBaseCanvasSetNightMode.invoke(canvas, mode);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null on any failure, including an unknown class, no constructor matching types, or
     * an exception thrown by the constructor.
     */
    public static Object newInstance(String clsName, Class<?>[] types, Object[] args) {
        try {
            Constructor<?> c = Class.forName(clsName).getDeclaredConstructor(types);
            return c.newInstance(args);
        } catch (Exception e) {
        }
        return null;
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] types, Object[] args) {
        // Returns null in three cases: the method is not found, the invoked method returns null,
        // or the call throws.
        if (getDeclaredMethod(target, methodName, types) == null) return null;
        try {
            Method method = getDeclaredMethod(target, methodName, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        }catch (Exception e) {
        }
        return null;
    }

    /**
     * The method search starts at the named class and walks up its superclasses. Static methods
     * are invoked with a null receiver.
     */
    public static Object invokeStaticMethod(String clsName, String methodName, Class<?>[] types, Object[] args) {
        try {
            Class<?> clazz = Class.forName(clsName);
            Method method = getDeclaredMethodByClass(clazz, methodName, types);
            if (method == null) {
                return null;
            }
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取成员变量的值
     *
     * @param target       作用对象
     * @param fieldName 字段名
     */
    public static Object getDeclaredFieldValue(Object target, String fieldName) {
        if (getDeclaredField(target, fieldName) == null) return null;
        try {
            Field field = getDeclaredField(target, fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取静态成员变量的值
     *
     * @param clsName 全限定类名
     * @param fieldName 字段名
     */
    public static Object getStaticFieldValue(String clsName, String fieldName) {
        // There is no null check on the field. A missing field therefore fails at setAccessible,
        // and the catch turns that into null.
        try {
            Class<?> clazz = Class.forName(clsName);
            Field field = getDeclaredFieldByClazz(clazz, fieldName);
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 设置成员变量的值
     *
     * @param object    作用对象
     * @param fieldName 字段名
     * @param value     字段值
     */
    public static void setFieldValue(Object object, String fieldName, Object value) {
        if (getDeclaredField(object, fieldName) == null) return;
        try {
            Field field = getDeclaredField(object, fieldName);
            field.setAccessible(true);
            field.set(object, value);
        } catch (Exception e) {
        }
    }

    /**
     * 设置静态变量的值
     *
     * @param clsName 全限定类名
     * @param fieldName 字段名
     * @param value     字段值
     */
    public static void setStaticFieldValue(String clsName, String fieldName, Object value) {
        try {
            Class<?> clazz = Class.forName(clsName);
            Field field = getDeclaredFieldByClazz(clazz, fieldName);
            // Unlike getStaticFieldValue, a missing field is checked explicitly and the method
            // returns without doing anything.
            if (field == null) return;
            field.setAccessible(true);
            field.set(null, value);
        } catch (Exception e) {
        }
    }

    public static Field getDeclaredField(Object object, String fieldName) {
        if (object == null) return null;
        Class<?> clazz = object.getClass();
        return getDeclaredFieldByClazz(clazz, fieldName);
    }

    /**
     * The first class that declares the name wins, so a subclass field hides a same-named field in
     * its superclass. Fields declared on Object itself are never searched.
     */
    public static Field getDeclaredFieldByClazz(Class<?> clazz, String fieldName) {
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (Exception e) {
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    public static Method getDeclaredMethod(Object object, String methodName, Class<?>[] types) {
        Class<?> clazz = object.getClass();
        return getDeclaredMethodByClass(clazz, methodName, types);
    }

    /**
     * The types must exactly match the declared parameter types, because getDeclaredMethod is used
     * and no type widening is attempted.
     */
    public static Method getDeclaredMethodByClass(Class<?> clazz, String methodName, Class<?>[] types) {
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredMethod(methodName, types);
            } catch (Exception e) {
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * 根据类名获取Class方法
     */
    public static Class<?> classForName(String className) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
        }
        return null;
    }

    public static String getOsName() {
        try {
            // A non-empty name is cached. On failure "Funtouch" is stored and then returned on
            // every later call.
            if (!TextUtils.isEmpty(sOsName)) return sOsName;
            if (sGetOsName == null) {
                Class<?> ftBuildClass = Class.forName("android.os.FtBuild");
                sGetOsName = ftBuildClass.getDeclaredMethod("getOsName");
            }
            sOsName = (String) sGetOsName.invoke(null);
        } catch (Exception e) {
            sOsName = "Funtouch";
        }
        return sOsName;
    }

    public static int getRRadius(Context context) {
        try {
            // The radius is computed only once it succeeds. A fold device calls
            // getFoldedUpRoundRaidus, any other device calls getUpRoundRaidus, and both run on a
            // new FtDeviceInfo instance. On failure 0 is returned and the flag stays unset, so the
            // next call tries again.
            if (!sRRadiusHasInit && sRRadius == 0) {
                Class<?> ftDeviceInfo = Class.forName("android.util.FtDeviceInfo");
                Method getUpRoundedRaidus = ftDeviceInfo.getDeclaredMethod(VDeviceUtils.isFold() ? "getFoldedUpRoundRaidus" : "getUpRoundRaidus", android.content.Context.class);
                getUpRoundedRaidus.setAccessible(true);
                Object object = ftDeviceInfo.newInstance();
                sRRadius = (int) getUpRoundedRaidus.invoke(object, context);
                sRRadiusHasInit = true;
            }
        } catch (Exception e) {
            VLogUtils.d(TAG, "getRRadius stackTrace:"+ e);
        }
        return sRRadius;
    }
}
