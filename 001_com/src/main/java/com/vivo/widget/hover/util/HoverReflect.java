/*
 * Wraps reflective calls into framework and platform methods that are not public API. Every helper
 * catches its own failure and logs it through HoverLog, so callers never see the exception; the
 * two getters return null in that case. The helpers for interceptPointerIcon and
 * setPointerIconType look up their Method once and cache it in a static field. The other helpers
 * go through invokeSetter or invokeGetter, which resolve the method again on every call.
 */
package com.vivo.widget.hover.util;

import android.hardware.input.InputManager;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.widget.hover.HoverEffect;

import java.lang.reflect.Method;

/**
 * 反射类
 */

public class HoverReflect {

    public static void setInterceptPointerIcon(ViewGroup viewGroup, boolean paramBoolean) {
        // Throwable is caught, not only Exception, so a missing class or method is logged rather
        // than thrown.
        try {
            if(interceptPointerIconMethod == null) {
                Class<?> cls = Class.forName("android.view.ViewGroup");
                interceptPointerIconMethod = cls.getDeclaredMethod("interceptPointerIcon", boolean.class);
                interceptPointerIconMethod.setAccessible(true);
            }
            interceptPointerIconMethod.invoke(viewGroup, paramBoolean);
        }catch (Throwable throwable) {
            HoverLog.logError(throwable.toString());
        }
    }

    public static void setHoverEnabled(Object title) {
        // Always passes false, so this call can only switch hover off on the given object.
        invokeSetter("com.vivo.common.BbkTitleView", "enableHover", boolean.class, title, false);
    }

    public static void setViewNightMode(View view, int nightMode) {
        invokeSetter("android.view.View", "setNightMode", int.class, view, nightMode);
    }

    public static void setHoverEffect(View title, HoverEffect hoverEffect) {
        invokeSetter("com.vivo.widget.title.VivoTitleView", "setHoverEffect", HoverEffect.class, title, hoverEffect);
    }


    public static void setPointerIconType(InputManager paramInputManager, int paramInt) {
        try {
            if(pointerIconTypeMethod == null) {
                Class<?> cls = Class.forName("android.hardware.input.InputManager");
                pointerIconTypeMethod = cls.getDeclaredMethod("setPointerIconType", int.class);
                pointerIconTypeMethod.setAccessible(true);
            }
            pointerIconTypeMethod.invoke(paramInputManager, paramInt);
        }catch (Throwable throwable) {
            HoverLog.logError(throwable.toString());
        }
    }

    public static String getDeviceType() {
        // Passing null as the target suits a static method. The result is null when the lookup
        // fails or the method itself returns null.
        Object result = invokeGetter("android.util.FtDeviceInfo", "getDeviceType", null);
        return result != null ? (String) result : null;
    }

    public static View getFirstHoverChild(ViewGroup parent) {
        Object result = invokeGetter("android.view.ViewGroup", "getFirstHoverChild", parent);
        return result == null ? null : (View)result;
    }

    /**
     * 方法反射
     */
    private static void invokeSetter(String className, String methodName, Class<?> paramClass, Object targetClass, Object param) {
        // getDeclaredMethod only finds a method declared on the named class itself, not one it
        // inherits, and nothing here is cached.
        try {
            Class<?> cls = Class.forName(className);
            Method med = cls.getDeclaredMethod(methodName, paramClass);
            med.setAccessible(true);
            med.invoke(targetClass, param);
        } catch (Exception ex) {
            HoverLog.logError(ex.toString());
        }

    }

    /**
     * Handles only methods with no parameters, and passes targetClass as the receiver.
     */
    private static Object invokeGetter(String className, String methodName, Object targetClass) {
        try {
            Class<?> cls = Class.forName(className);
            Method med = cls.getDeclaredMethod(methodName);
            med.setAccessible(true);
            return med.invoke(targetClass);
        } catch (Exception ex) {
            HoverLog.logError(ex.toString());
            return null;
        }
    }

    /**
     * Filled in lazily on first use and then reused by every later call.
     */
    private static Method pointerIconTypeMethod;

    private static Method interceptPointerIconMethod;

}
