/*
 * Answers device questions through static helpers: form factor, brand, an activity's multi-window
 * state, screen size from the default display's metrics, view coordinates, and whether a
 * particular screen feature is present. Form factor comes from a reflective device-type lookup
 * cached in devicesType. isPad, isFold and isFlip share that one cached string, so the first
 * lookup's result is reused by the others. The screen-feature check is also resolved by reflection
 * and cached in its own static fields.
 */
package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * <p>Description:设备和版本判断类</p>
 */
public class VDeviceUtils {

    /**
     * Substring that isActivityInMultiWindowMode searches for in the configuration's text form.
     */
    private final static String MULTI_LANDSCAPE = "multi-landscape";
    /**
     * Null until the first lookup. After that it holds the lookup result as text, or "unknown"
     * when the lookup returned null.
     */
    private static String devicesType;


    /**
     * 是否为平板
     *
     * @return
     */
    public static boolean isPad() {
        return checkDevices("tablet");
    }


    /**
     * 是否为折叠屏
     *
     * @return
     */
    public static boolean isFold() {
        return checkDevices("foldable");
    }

    /**
     * 是否为翻盖屏
     *
     * @return
     */
    public static boolean isFlip() {
        return checkDevices("flip");
    }


    /**
     * Returns false at once when the type is "unknown", so a lookup that returned null is not
     * retried.
     */
    private static boolean checkDevices(String devices) {
        if (VStringUtils.equalNoNull(devicesType, "unknown")) {
            return false;
        }
        if (VStringUtils.isEmpty(devicesType)){
            // Invokes a static method by name with no arguments through the reflection helper.
            Object object = VReflectionUtils.invokeStaticMethod("android.util.FtDeviceInfo", "getDeviceType", new Class[0], new Object[0]);
            devicesType = object != null ? String.valueOf(object) : "unknown";
        }
        return VStringUtils.equalNoNull(devices, devicesType);
    }

    /**
     * 当前是否是翻盖屏的副屏
     *
     * @param context
     * @return
     */
    public static boolean isFlipFold(Context context) {
        // Other form factors return false without touching the display. On a flip device the
        // result is true only when the default display's id is 1.
        if (!isFlip()) return false;

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int displayId = display.getDisplayId();
        return displayId == 1;
    }

    /**
     * 是平时的手机：非PAD、折叠屏或翻盖屏
     *
     * @return
     */
    public static boolean isCommonPhone() {
        // All three checks read the same cached device type.
        return !isPad() && !isFold() && !isFlip();
    }

    /**
     * 是否是VIVO手机
     *
     * @return
     */
    public static boolean isVivoPhone() {
        // Lower-cases the brand so the match ignores case, and accepts either of two brand names.
        String brand = VDeviceUtils.getBrand().toLowerCase();
        return "vivo".equals(brand) || "iqoo".equals(brand);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 判断Activity状态是否有效
     *
     * @param activity 某Activity
     * @return Activity状态是否有效：非空，未finish，未销毁
     */
    public static boolean isActivityValid(Activity activity) {
        return VViewUtils.isActivityValid(activity);
    }

    /**
     * 判断是否是分屏模式下
     *
     * @return 分屏模式-true, 其他-false
     */
    @Deprecated
    public static boolean isInMultiWindowMode(Activity activity) {
        // Multi-window mode exists from API 24 (N); on lower versions this returns false.
        if (!isActivityValid(activity)) return false;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }

    /**
     * 通过关键字查询的，存在误差
     *
     * @param activity
     * @return
     */
    @Deprecated
    public static boolean isActivityInMultiWindowMode(Activity activity) {
        if (!isActivityValid(activity)) return false;
        Configuration config = activity.getResources().getConfiguration();
        // Concatenating with an empty string turns the configuration into its toString text, so
        // the result depends on that text containing MULTI_LANDSCAPE.
        String temp = "";
        temp += config;
        if (temp.contains(MULTI_LANDSCAPE)) {
            return true;
        }
        return false;
    }


    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics reports the size available to the app, excluding system decorations, unlike
        // getRealMetrics below.
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    /**
     * 获取屏幕高度（但不包含底部状态栏和顶部导航栏的高度）
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    /**
     * 获取屏幕真实高度(底部状态栏和顶部导航栏的高度)
     *
     * @param context
     * @return
     */
    public static int getScreenHeightReal(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the full display size, including system bars.
        wm.getDefaultDisplay().getRealMetrics(dm);
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    /**
     * 获取屏幕真实宽度和高度(包含底部状态栏和侧边导航栏 或 顶部导航栏的高度)
     *
     * @param context
     * @return
     */
    public static Rect getScreenWidhtHeightReal(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        // The Rect is anchored at the origin, so right and bottom equal the full width and height.
        Rect rect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
        return rect;
    }

    /**
     * 获取 view 在窗口中的坐标
     *
     * @param view
     * @param location 返回的坐标值，view 为 null 时不修改
     */
    public static void getLocationInWindow(View view, int[] location) {
        if (view == null) return;

        // location receives x at index 0 and y at index 1.
        view.getLocationInWindow(location);
    }

    /**
     * 获取 view 在屏幕中的坐标
     *
     * @param view
     * @param location 返回的坐标值，view 为 null 时不修改
     */
    public static void getLocationOnScreen(View view, int[] location) {
        if (view == null) return;

        view.getLocationOnScreen(location);
    }

    /**
     * Lazy cache for isRamLessScreen. The init flag is set only after a successful lookup, while
     * the reflected method is kept between calls.
     */
    private static boolean isRamLessFeatureSupportInit;
    private static boolean isRamLessScreen;
    private static Method isRamLessFeatureSupportMethod;

    public static boolean isRamLessScreen() {
        if (isRamLessFeatureSupportInit) {
            return isRamLessScreen;
        }
        try {
            Class<?> FtFeatureClass = Class.forName("android.util.FtFeature");
            if (isRamLessFeatureSupportMethod == null) {
                isRamLessFeatureSupportMethod = FtFeatureClass.getDeclaredMethod("isFeatureSupport", String.class);
                isRamLessFeatureSupportMethod.setAccessible(true);
            }
            // The feature check is called statically with a feature name. A null result fails the
            // unboxing and, like any other error, is logged and returns false without setting the
            // init flag, so the next call tries again.
            isRamLessScreen = (Boolean) isRamLessFeatureSupportMethod.invoke(null, "vivo.software.ramless.char");
            isRamLessFeatureSupportInit = true;
            return isRamLessScreen;
        } catch (Exception e) {
            VLogUtils.e("isFeatureSupport failed: " + e.toString());
        }
        return false;
    }

}
