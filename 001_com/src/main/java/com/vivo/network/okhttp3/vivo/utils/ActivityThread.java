/*
 * Obtains the running process's Application object by reflection: the static block looks up
 * android.app.ActivityThread and its static currentApplication method once, and currentApplication
 * invokes that method with a null receiver.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.app.Application;

import java.lang.reflect.Method;

/**
 * 用反射拿到application
 */
public final class ActivityThread {
    private static Class<?> activityThreadClass;
    private static Method methodCurrentApplication;

    static {
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            methodCurrentApplication = activityThreadClass.getMethod("currentApplication");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static Application currentApplication() {
        // Returns null if the lookup failed when the class loaded, if the invocation throws, or if
        // the call itself yields null; failures only print a stack trace.
        if (activityThreadClass != null && methodCurrentApplication != null) {
            try {
                Application application = (Application) methodCurrentApplication.invoke(null);
                return application;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
