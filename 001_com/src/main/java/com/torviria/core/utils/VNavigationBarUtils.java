/*
 * Turns system settings and window-manager state into navigation-bar facts: the gesture mode, the
 * bar's pixel height, whether the bar is shown, and the launcher taskbar's height and visibility.
 * The gesture mode is read first and drives both getNavigationBarHeightV2 and
 * isNavigationBarShowV2. The one-argument Activity methods just forward to those. Whether the
 * device has a navigation bar at all, and the immersive bar height in dp, are found by reflection
 * once and then held in static fields, so later changes to either are not seen for the rest of the
 * process.
 */
package com.torviria.core.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

public class VNavigationBarUtils {

    public static final int NAVIGATION_GESTURE_OFF = 0;
    public static final int NAVIGATION_GESTURE_ON_THREE_SLICES = 1;
    public static final int NAVIGATION_GESTURE_ON_ONE_SLICES = 2;
    public static final int NAVIGATION_GESTURE_NOT_SUPPORT = -1;
    private static final String TAG = "NavigationBarUtils";
    /**
     * Null until the first call with a non-null context resolves it. After that the stored value
     * is returned without asking the window manager again.
     */
    private static Boolean isSupportNavigationBar = null;
    public static final String NAVIGATION_GESTURE = "navigation_gesture_on";
    private static Integer navigationBarImmersiveHeightDp = null;
    /**
     * 获取桌面Task一栏高度，单位是px。
     */
    public static final String KEY_TASK_BAR_HEIGHT_FOR_OTHERS = "pref_task_bar_height";

    /**
     * 桌面TaskBar是否对其他应用可见
     */
    public static final String KEY_TASK_BAR_VISIBLE_FOR_OTHERS = "pref_task_bar_visible_for_others";

    public static int getNavigationBarHeight(Activity activity) {

        return getNavigationBarHeightV2(activity);
    }

    /**
     * 判断虚拟导航键（Navigation bar）是否已经显示
     */
    public static boolean isNavigationBarShow(Activity activity) {
        return isNavigationBarShowV2(activity);
    }

    /**
     * 判断是否支持虚拟导航键，这里没考虑单独 禁用导航键情况
     */
    public static boolean isSupportNavigationBar(Context context) {
        if (context == null) {
            return false;
        }

        // The value stored at 401 is reused even when it came from the exception path, because the
        // cache is written after the catch.
        if (isSupportNavigationBar != null) return isSupportNavigationBar;
        Object value = null;
        try {
            Object windowManagerService = VReflectionUtils.invokeStaticMethod("android.view.WindowManagerGlobal", "getWindowManagerService", new Class[]{}, new Object[]{});
            // Up to API 28 the service's hasNavigationBar takes no argument. Newer releases take a
            // display id, which comes from this context's default display.
            if (Build.VERSION.SDK_INT <= 28) {
                value = VReflectionUtils.invokeMethod(windowManagerService, "hasNavigationBar", new Class[]{}, new Object[]{});

            } else {
                int displayId = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getDisplayId();
                value = VReflectionUtils.invokeMethod(windowManagerService, "hasNavigationBar", new Class[]{int.class}, new Object[]{displayId});
            }
        } catch (Exception e) {
            VLogUtils.e(TAG + "-isSupportNavigationBar Exception:-" + e);
        }
        isSupportNavigationBar = VStringUtils.safeUnboxBoolean(value, false);
        return isSupportNavigationBar;
    }

    public static int getNavigationBarHeightV2(Context context) {
        int gestureMode = getGestureMode(context);
        VResUtils.dp2Px(context, 1.0F);
        int nHeight = 0;
        // Mode 0 uses the platform dimen navigation_bar_height. Modes 1 and 2 both convert the
        // immersive dp height to pixels. Any other value, including -1 from a null context, leaves
        // the height at 0. For example, mode 2 with an immersive height of 18 dp gives dp2Px(18).
        if (gestureMode == NAVIGATION_GESTURE_OFF) {
            nHeight = VResUtils.getIdentifier(context, "navigation_bar_height", "dimen", "android");
            nHeight = VResUtils.getDimensionPixelSize(context, nHeight);
        } else if (NAVIGATION_GESTURE_ON_THREE_SLICES == gestureMode) {
            nHeight = VResUtils.dp2Px(context, getNavigationBarImmersiveHeightBydp());
        } else if (NAVIGATION_GESTURE_ON_ONE_SLICES == gestureMode) {
            nHeight = VResUtils.dp2Px(context, getNavigationBarImmersiveHeightBydp());
        }
        VLogUtils.d(TAG, "getNavigationBarHeightV2: " + "sb = " + new StringBuffer().append("gestureMode  = " + gestureMode + ";"));
        return nHeight;
    }

    /**
     * Only mode 0 counts as shown. Both gesture modes, and -1 for a null context, return false.
     */
    public static boolean isNavigationBarShowV2(Context context) {
        int gestureMode = getGestureMode(context);
        if (gestureMode == NAVIGATION_GESTURE_OFF) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Cached after the first call. When the immersive feature is reported as supported, the height
     * comes from the system property, with 18 dp as its default. Otherwise it is 0, so both
     * gesture modes then give a zero height.
     */
    public static int getNavigationBarImmersiveHeightBydp() {
        if (navigationBarImmersiveHeightDp != null) {
            return navigationBarImmersiveHeightDp;
        }
        Object objectFtFeature = VReflectionUtils.invokeStaticMethod("android.util.FtFeature", "isFeatureSupport",
                new Class[]{String.class}, new Object[]{"vivo.software.immersive.v2"});
        if (VStringUtils.safeUnboxBoolean(objectFtFeature, false)) {
            navigationBarImmersiveHeightDp = VSystemPropertiesUtils.get("persist.vivo.bottom.bar.portrait.size", 18);
        } else {
            navigationBarImmersiveHeightDp = 0;
        }
        return navigationBarImmersiveHeightDp;

    }

    /**
     * A null context gives -1. If Settings.Secure.getInt throws, for example because the key is
     * absent, the hidden getIntForUser is called by reflection for user 0 with -1 as its default.
     */
    public static int getGestureMode(Context context) {
        if (context == null) {
            return NAVIGATION_GESTURE_NOT_SUPPORT;
        }
        int gestureMode = NAVIGATION_GESTURE_OFF;
        try {
            gestureMode = Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_GESTURE);
        } catch (Exception e) {
            Class<?>[] types1 = new Class[]{ContentResolver.class, String.class, int.class, int.class};
            Object[] args1 = new Object[]{context.getContentResolver(), NAVIGATION_GESTURE, NAVIGATION_GESTURE_NOT_SUPPORT, 0};
            Object gestureValue = VReflectionUtils.invokeStaticMethod(Settings.Secure.class.getName(), "getIntForUser", types1, args1);

            gestureMode = VStringUtils.safeUnboxInteger(gestureValue, NAVIGATION_GESTURE_NOT_SUPPORT);
        }
        return gestureMode;
    }

    /**
     * 获取桌面Task一栏高度，单位是px
     */
    public static int getLauncherTaskbarHeight(Context context) {
        // An absent setting or any other exception gives 0 px.
        try {
            return Settings.System.getInt(context.getContentResolver(), KEY_TASK_BAR_HEIGHT_FOR_OTHERS);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True only when the setting equals 1. On failure the same key is read for user 0 through
     * reflection with default 0, so an unreadable value counts as hidden.
     */
    public static boolean getLauncherTaskBarVisible(Context context) {
        try {
            return 1 == Settings.System.getInt(
                    context.getContentResolver(), KEY_TASK_BAR_VISIBLE_FOR_OTHERS);
        } catch (Throwable e) {
            Class<?>[] types = new Class[]{ContentResolver.class, String.class, int.class, int.class};
            Object[] args = new Object[]{context.getContentResolver(), KEY_TASK_BAR_VISIBLE_FOR_OTHERS, 0, 0};
            Object px = VReflectionUtils.invokeStaticMethod(Settings.System.class.getName(), "getIntForUser", types, args);
            return 1 == VStringUtils.safeUnboxInteger(px, 0);
        }
    }
}
