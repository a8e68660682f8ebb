/*
 * Reflection-based window and view helpers, plus index arithmetic for looped lists.
 * isWindowModeFreeForm picks one of three lookups by SDK level and returns false whenever a step
 * fails; callMethodByReflection backs the two older branches. getLoopStep, getLoopedPosition and
 * getDataPosition share one offset, so looped and data positions convert back and forth.
 * applyViewDisplayFix runs the two appearance opt-outs in turn.
 */
package com.vivo.rxui.util;

import android.app.Activity;
import android.os.Build;
import android.os.FtBuild;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Method;
import java.util.Locale;

public class UiUtils {

    private static final String TAG = "UiUtils";

    public static boolean isWindowModeFreeForm(Activity activity) {
        // Every branch leaves ret false unless the platform reports freeform mode.
        if (activity == null) return false;

        boolean ret = false;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 30) {
            Window window = activity.getWindow();
            try {
                // Looks up the window controller callback and asks it for the freeform state.
                Method method = null;
                Class cls = window.getClass();
                Method[] methodArr;
                if (cls != null && cls.getSuperclass() != null) {
                    // Scans the window's superclass, not the window class itself; if several
                    // methods share the name, the last one seen wins.
                    for (Method item : cls.getSuperclass().getDeclaredMethods()) {
                        if (item != null && "getWindowControllerCallback".equals(item.getName())) {
                            method = item;
                        }
                    }
                }
                if (method != null) {
                    Object object = method.invoke(window);
                    if (object != null) {
                        methodArr = object.getClass().getMethods();
                        if (methodArr != null) {
                            for (Method item : methodArr) {
                                if (item != null && "isInVivoFreeformMode".equals(item.getName())) {
                                    method = item;
                                }
                            }
                        }
                        // The result is unboxed to boolean; a null result throws and is caught
                        // below, which leaves ret false.
                        ret = (boolean) method.invoke(object);
                    }
                } else {
                    LogUtils2.logError("UiUtils", "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager");
                }
            } catch (Exception e) {
                LogUtils2.logErrorWithThrowable("UiUtils", "<isWindowModeFreeForm> registerActivityObserver-e = ", e);
            }
        } else if (sdkInt >= 28) {
            Object freeFormModeObj;
            freeFormModeObj = callMethodByReflection(activity, "android.app.Activity", "isInVivoFreeformMode");
            if (freeFormModeObj != null) {
                ret = (boolean) freeFormModeObj;
            }
        } else {
            // Stack id 2 denotes the freeform stack.
            Object stackId = callMethodByReflection(activity, "android.app.Activity", "getWindowStackId");
            // The reflective result is boxed, so the null check must come before the int cast.
            if (stackId != null && ((int) stackId) == 2) {
                ret = true;
            }
        }
        LogUtils2.debugLog("UiUtils", "isWindowModeFreeForm，ret = " + ret);
        return ret;
    }

    public static Object callMethodByReflection(Object obj, String className, String methodName) {
        try {
            Class<?> useClass = Class.forName(className);
            if (useClass != null) {
                // getMethod finds only public methods, including inherited ones, and here only
                // with no parameters; obj may be null for a static method.
                Method method = useClass.getMethod(methodName);
                if (method != null) {
                    method.setAccessible(true);
                    return method.invoke(obj);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // A failed lookup or invocation returns null, and so does a call to a void method.
        return null;
    }

    public static boolean isRtlLayout() {
        // Follows the device's default locale, not a view's own layout direction.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    // Maps a position in the looped list back to the index in the underlying data.
    public static int getDataPosition(boolean isLooper, int position, int size, int minPageSize) {
        if (!isLooper || size < minPageSize) {
            return position;
        }

        int initStep = getLoopStep(minPageSize);
        int dataPosition;
        // Example with minPageSize 3 and size 10: the step is 5. Looped positions 0 to 4 repeat
        // the tail (position 2 maps to 10 - 3 = 7), 5 to 14 map to data 0 to 9, and from 15 on the
        // head repeats (16 maps to 1).
        if (position < initStep) {
            dataPosition = size - (initStep - position);
        } else if (position >= size + initStep) {
            dataPosition = position - initStep - size;
        } else {
            dataPosition = position - initStep;
        }

        // A negative result is still returned after the warning; for example, size 3 with step 5
        // at position 0 gives -2.
        if (dataPosition < 0) {
            LogUtils2.warnLog(TAG, "<getDataPosition> error ! ,isLoop: " + isLooper + ", index:" + position + ", dataCount:" + size + ", item:" + minPageSize);
        }

        return dataPosition;
    }

    public static int getLoopedPosition(boolean isLooper, int position, int size, int minPageSize) {
        if (!isLooper || size < minPageSize) {
            return position;
        }

        // Inverse of the middle branch of getDataPosition: data index 2 with minPageSize 3 becomes
        // 7.
        return position + getLoopStep(minPageSize);
    }

    public static int getLoopStep(int minPageSize) {
        // A zero or negative page size counts as 1, giving a step of 1; a page size of 3 gives 5.
        return (minPageSize <= 0 ? 1 : minPageSize) * 2 - 1;
    }

    public static void applyViewDisplayFix(View view) {
        // Both calls run even if the first one fails, because each catches its own exceptions.
        forbidForceDark(view);
        disableNightMode(view);
    }

    public static void forbidForceDark(View view) {
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                Class<?> cls = Class.forName("android.view.View");
                Method forceDarkForbidden = cls.getMethod("setForceDarkAllowed", boolean.class);
                forceDarkForbidden.invoke(view, false);
            } catch (Exception e) {
                LogUtils2.debugLog("UiUtils", "forbidForceDark error=" + e.toString());
            }
        }
    }

    public static void disableNightMode(View view) {
        try {
            String className;
            // The ROM version decides which class is searched for setNightMode; any failure,
            // including a missing method, is ignored silently and the view keeps its mode.
            if (FtBuild.getRomVersion() >= 10.0f) {
                className = "android.view.View";
            } else {
                className = "android.view.VivoBaseView";
            }
            Class<?> vivoBaseView = Class.forName(className);
            Method setNightMode = vivoBaseView.getDeclaredMethod("setNightMode", int.class);
            setNightMode.setAccessible(true);
            setNightMode.invoke(view, 0);
        } catch (Exception ignore) {}
    }

}
