/*
 * Pins a ContextThemeWrapper to the display's initial density and a font scale of 1, so its
 * resources ignore changed display density and font size settings. The initial density is read
 * from the window manager service through reflection. It is cached together with the display id it
 * belongs to.
 */
package com.vivo.iot.sdk.utils;

import android.content.res.Configuration;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.vivo.iot.sdk.debug.LocalLog;

import java.lang.reflect.Method;

public class DensityUtils {
    private static final String TAG = "DensityUtils";
    private static int mDefaultDisplayDensity = -1;
    private static int mDefaultDisplayId = -1;

    public static void disabledDisplayDpiChange(ContextThemeWrapper context, int displayId) {
        if (context == null) {
            return;
        }

        // build check
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }

        // Fetches the density again when the display changes or the last lookup failed, since a
        // failed lookup stores -1.
        if (mDefaultDisplayDensity <= 0 || mDefaultDisplayId != displayId) {
            mDefaultDisplayDensity = getDefaultDisplayDensity(displayId);
            mDefaultDisplayId = displayId;
        }

        Configuration configuration = new Configuration();
        try {
            if (mDefaultDisplayDensity != -1 && configuration.densityDpi != mDefaultDisplayDensity) {
                LocalLog.d(TAG, "overwrite density dpi");
                configuration.densityDpi = mDefaultDisplayDensity;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                LocalLog.d(TAG, "overwrite font scale");
                configuration.fontScale = 1;
            }

            // applyOverrideConfiguration throws IllegalStateException if the wrapper's resources
            // already exist or an override was applied before; the catch logs this and leaves the
            // context unchanged.
            context.applyOverrideConfiguration(configuration);
        } catch (Exception e) {
            LocalLog.e(TAG,"applyOverrideConfiguration for context " + context + "with exception " + e.getMessage());
        }
    }

    public static int getDefaultDisplayDensity(int displayId) {
        try {
            Class<?> c = Class.forName("android.view.WindowManagerGlobal");
            Method m = c.getMethod("getWindowManagerService");
            m.setAccessible(true);
            // getWindowManagerService is static, so the receiver argument is ignored.
            Object windowManager = m.invoke(c);

            Method getInitialDisplayDensity = windowManager.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensity.setAccessible(true);
            Object returnObj = getInitialDisplayDensity.invoke(windowManager, displayId);
            // Any reflection failure, such as a missing method, falls through to -1.
            return (int) returnObj;
        } catch (Exception e) {
            LocalLog.e(TAG, "getDefaultDisplayDensity," + e.getMessage());
        }
        return -1;
    }
}
