/*
 * Answers layout questions from window and display state, using both public and hidden platform
 * APIs. It tells portrait from the default display's rotation and right-to-left from a context's
 * configuration or from the default locale. It also finds which screen edge a split-screen window
 * sits against. For that, it takes the window bounds from the configuration's window configuration
 * and the logical display size from a display's internal info, then compares the gaps between the
 * two rectangles. Reflected members are cached in static fields, and any reflection failure yields
 * -1 instead of an exception.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public class VDisplayUtils {
    private static final String TAG = "VDisplayUtils";
    private static Method getWindowBounds;
    public static Field windowConfigurationField;

    public static boolean isScreenOrientationPortrait(Context context) {
        // Only rotations 0 and 180 count as portrait; the value is relative to the display's
        // natural orientation, not measured from its current width and height.
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
    }

    public static boolean isRtl(Context context) {
        if (context == null) {
            return false;
        }
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Unlike the overload, this ignores any app configuration and decides from the default locale
     * alone.
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static int getCurrentDockedSide(Context context) {
        int dockSide = -1;
        try {
            Configuration configuration = context.getResources().getConfiguration();
            Rect appBounds = getWindowConfigurationBounds(configuration);
            // A null bounds means the reflective lookup failed, so -1 is reported without touching
            // the display.
            if (appBounds == null) {
                return dockSide;
            }
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            // Display id 0 is the default display; its hidden info object supplies the logical
            // width and height used to build a full-display rectangle anchored at the origin.
            Display mDisplay = displayManager.getDisplay(0);
            Field field = mDisplay.getClass().getDeclaredField("mDisplayInfo");
            field.setAccessible(true);
            Object displayInfo = field.get(mDisplay);
            Class<?> Cla = Class.forName("android.view.DisplayInfo");
            Field width = Cla.getDeclaredField("logicalWidth");
            width.setAccessible(true);
            Field height = Cla.getDeclaredField("logicalHeight");
            height.setAccessible(true);
            int displayWidth = width.getInt(displayInfo);
            int displayHeight = height.getInt(displayInfo);
            Rect displayBounds = new Rect(0, 0, /* logicalWidth */ displayWidth, /* logicalHeight */ displayHeight);
            dockSide = getDockSide(appBounds, displayBounds);
            VLogUtils.d(TAG, "getCurrentDockedSide displayBounds = " + displayBounds + " ,mAppBounds = " + appBounds + " ,dockSide = " + dockSide + ",logicalWidth:" + displayWidth + ",logicalHeight:" + displayHeight);
        } catch (Exception e) {
            // Any reflection failure, such as a missing hidden field, is logged and leaves
            // dockSide at -1.
            VLogUtils.e(TAG, "getCurrentDockedSide ERROR:" + e.getMessage());
        }
        return dockSide;
    }

    /**
     * 获取分屏窗口界面bounds尺寸
     */
    private static Rect getWindowConfigurationBounds(Configuration config) {
        Rect mAppBounds = null;
        try {
            // The field and the getter are resolved once and cached in static fields; later calls
            // reuse them, so the getter stays bound to the class of the first window configuration
            // seen.
            if (windowConfigurationField == null) {
                windowConfigurationField = Configuration.class.getField("windowConfiguration");
            }
            windowConfigurationField.setAccessible(true);
            Object windowConfiguration = windowConfigurationField.get(config);
            if (getWindowBounds == null) {
                getWindowBounds = windowConfiguration.getClass().getMethod("getBounds");
            }
            mAppBounds = (Rect) getWindowBounds.invoke(windowConfiguration);
            VLogUtils.d(TAG, "getWindowBounds success");
        } catch (Exception e) {
            // Failures are logged at debug level only and return null, which the caller treats as
            // unknown.
            VLogUtils.d(TAG, "getWindowBounds error");
        }
        return mAppBounds;
    }

    // 1 = left, 3 = right, 2 = top, 4 = bottom, -1 = invalid
    private static int getDockSide(Rect mAppBounds, Rect displayBounds) {
        if (mAppBounds.left - displayBounds.left < displayBounds.right - mAppBounds.right) {
            return 1;
        } else if (mAppBounds.left - displayBounds.left > displayBounds.right - mAppBounds.right) {
            return 3;
        } else if (mAppBounds.top - displayBounds.top < displayBounds.bottom - mAppBounds.bottom) {
            return 2;
        } else if (mAppBounds.top - displayBounds.top > displayBounds.bottom - mAppBounds.bottom) {
            return 4;
        } else {
            return -1;
        }
    }
}
