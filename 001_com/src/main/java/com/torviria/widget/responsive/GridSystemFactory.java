/*
 * Picks a GridSystem2 preset from a pixel width and a card flag, and converts dp to pixels for the
 * presets and for GridSystem2's width maths. The conversion prefers the device's initial display
 * density, read by reflection into the static defaultDensity, over the current system
 * DisplayMetrics density. The singleton is created lazily, while the density and reflection
 * handles are static and shared.
 */
package com.torviria.widget.responsive;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;

public class GridSystemFactory {
    private static Method getDensityMethod;
    private static Method getWindowManagerServiceMethod;
    private static volatile GridSystemFactory instance;
    private static Class windowManagerGlobalClass;
    /**
     * -1 means not read yet or the read failed; a failure stores -1 again, so dpToPx repeats the
     * reflective read on every call until one succeeds.
     */
    public static int defaultDensity = -1;

    /**
     * Double-checked locking: instance is volatile, so a thread that sees it non-null also sees it
     * fully built.
     */
    public static GridSystemFactory getInstance() {
        if (instance == null) {
            synchronized (GridSystemFactory.class) {
                if (instance == null) {
                    instance = new GridSystemFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Thresholds are compared in pixels. At density 3 a 1080 px width is above 200 dp (600 px) and
     * at most 480 dp (1440 px), which gives layout 2 with 4 columns. A card request takes that
     * same preset whatever the width.
     */
    public GridSystem2 createGridSystem(int width, boolean isCard) {
        if (isCard) {
            return new GridSystem2(width, 2, 480, 4, 8, 24, 20);
        }
        if (width <= dpToPx(200.0f)) {
            return new GridSystem2(width, 1, 200, 2, 8, 8, 8);
        }
        if (width <= dpToPx(480.0f)) {
            return new GridSystem2(width, 2, 480, 4, 8, 24, 20);
        }
        if (width <= dpToPx(920.0f)) {
            // Foldable devices get margins 24 and card margins 20 here instead of 30 and 24.
            return new GridSystem2(width, 4, 920, 8, 8, isFoldable() ? 24 : 30, isFoldable() ? 20 : 24);
        }
        return new GridSystem2(width, 8, 1200, 12, 8, 30, 24);
    }

    public static boolean isFoldable() {
        return TextUtils.equals("foldable", ResponsiveUtils.getDeviceType());
    }

    public static void refreshDefaultDensity() {
        int value = readDisplayDensity();
        defaultDensity = value;
    }

    public static int dpToPx(float dp) {
        DisplayMetrics metric = Resources.getSystem().getDisplayMetrics();
        float density = metric.density;
        if (defaultDensity == -1) {
            refreshDefaultDensity();
        }
        int i = defaultDensity;
        // The read density replaces DisplayMetrics only when it is at least 160; for example, 440
        // gives 2.75, so 8 dp becomes 22 px and 24 dp becomes 66 px after rounding.
        if (i != -1 && i >= 160.0f) {
            density = i / 160.0f;
        }
        float px = dp * density;
        return Math.round(px);
    }

    // Reads the initial display density through the hidden window manager service; -1 on failure
    public static int readDisplayDensity() {
        int defaultDisplayDensity = -1;
        try {
            // Class and Method handles are cached in statics, so only the first call looks them
            // up; the service and density calls are invoked each time.
            if (windowManagerGlobalClass == null) {
                windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            }
            if (getWindowManagerServiceMethod == null) {
                getWindowManagerServiceMethod = windowManagerGlobalClass.getMethod("getWindowManagerService", new Class[0]);
            }
            getWindowManagerServiceMethod.setAccessible(true);
            Object windowManagerService = getWindowManagerServiceMethod.invoke(windowManagerGlobalClass, new Object[0]);
            if (getDensityMethod == null) {
                getDensityMethod = windowManagerService.getClass().getMethod("getInitialDisplayDensity", Integer.TYPE);
            }
            getDensityMethod.setAccessible(true);
            Object o = getDensityMethod.invoke(windowManagerService, 0);
            int defaultDisplayDensity2 = ((Integer) o).intValue();
            StringBuilder sb = new StringBuilder();
            sb.append("getDefaultDisplayDensity sucess , value : ");
            sb.append(defaultDisplayDensity2);
            sb.append(", density : ");
            Resources system = Resources.getSystem();
            DisplayMetrics displayMetrics = system.getDisplayMetrics();
            sb.append(displayMetrics.density);
            ResponsiveLog.logDebug("GridSystemFactory", sb.toString());
            defaultDisplayDensity = defaultDisplayDensity2;
        } catch (Throwable th) {
            ResponsiveLog.logDebug("GridSystemFactory", "getDefaultDisplayDensity error , " + th.getMessage());
        }
        return defaultDisplayDensity;
    }
}
