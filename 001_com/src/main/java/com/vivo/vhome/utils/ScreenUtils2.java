/*
 * Groups screen helpers: display metrics, dp-to-pixel conversion, system bar styling,
 * navigation-mode detection, foldable layout checks and launcher task bar settings. Most lookups
 * go through AppContextHolder.appContext, which must be set before they run. The window helpers
 * write system UI visibility flags and window flags; every setSystemUiVisibility call except the
 * one in setLightStatusBar replaces the earlier flags, so the order of calls decides the final
 * state. Navigation handling chains isGestureNavigation and isNavBarUpside into
 * getNavigationBarHeight. The two inset-listener methods then turn that height into bottom padding
 * and system bar colors on each insets dispatch.
 */
package com.vivo.vhome.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.FtFeature;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.vhome.R;

import java.util.Locale;

/**
 * 屏幕工具类
 */
public class ScreenUtils2 {

    /**
     * Cached status bar height in pixels. A value of 0 means it has not been read yet or the last
     * lookup failed, so a failed lookup is retried on the next call.
     */
    private static int statusBarHeight = 0;

    /**
     * get physical screen width
     *
     * @return screen width
     */
    public static int getScreenWidth(Context context) {
        // getRealMetrics reports the full display size, including areas covered by system bars.
        // The context must be non-null.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * get physical screen height
     *
     * @return screen height
     */
    public static int getScreenHeight(Context context) {
        // Same real-metrics lookup as getScreenWidth, returning the height.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        // Once a positive height has been read, the cached value is returned without another
        // lookup.
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        try {
            // Any failure to find or read the internal dimension is swallowed, leaving the result
            // at 0.
            int resourceId = ReflectHelper.AndroidResHelper.getInternalDimen("status_bar_height");
            statusBarHeight = AppContextHolder.appContext.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
        }
        return statusBarHeight;
    }

    /**
     * 当前模式是否处于暗黑模式。
     * true代表暗黑模式，false代表非暗黑模式。
     */
    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        // The boolean is resolved from the context's current configuration, so it follows
        // whichever resource variant that configuration selects.
        boolean darkMode = context.getResources().getBoolean(R.bool.isDarkMode);
        return darkMode;
    }

    /**
     * 获取虚拟按键的高度
     */
    public static int getNavigationBarHeight(Activity activity) {
        // Gesture navigation takes the library height. Button navigation reports the bottom bar
        // height only when isNavBarUpside is true, and 0 otherwise.
        if (isGestureNavigation()) {
            return VNavigationBarUtils.getNavigationBarHeight(activity);
        } else {
            if (isNavBarUpside()) {
                return getBottomBarHeight();
            }
        }
        return 0;
    }

    /**
     * 判断底部导航栏是否显示
     */
    public static boolean isNavigationBarShow(Activity activity) {
        return VNavigationBarUtils.isNavigationBarShow(activity);
    }

    /**
     * 非暗黑模式下设置导航栏图标为暗色
     *
     * @param window  需要设置的窗口
     */
    public static void setLightStatusBar(Window window, Context context) {
        if (window == null || context == null) {
            return;
        }
        // Below API 26 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (VThemeIconUtils.isNightMode(context)) {
                //黑暗模式，文字和Icon变亮
                int isDarkWord = window.getDecorView().getSystemUiVisibility();
                window.getDecorView().setSystemUiVisibility(isDarkWord);
            } else {
                //普通模式，文字和Icon变暗
                int isDarkWord = window.getDecorView().getSystemUiVisibility();
                // ORs the light-navigation-bar flag into the existing flags, so other flags
                // already set on the decor view are kept.
                window.getDecorView().setSystemUiVisibility(isDarkWord | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

            }
        }
    }

    /**
     * 根据当前模式设置底部指示条状态
     */
    public static void setStatusBarDark(Context context, Window window) {
        if (context == null || window == null) {
            return;
        }
        // Passes 1 to the home indicator in dark mode and 0 otherwise.
        ReflectHelper.WindowHelper.setHomeIndicatorState(window, ScreenUtils2.isDarkMode(context) ? 1 : 0);
    }

    /**
     * 动态调整页面为沉浸式状态栏
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Either branch replaces all earlier flags. The light branch sets only fullscreen layout
        // plus dark status bar icons, without LAYOUT_STABLE.
        if (ScreenUtils2.isDarkMode(activity)) {
            // 布局内容侵入状态栏，状态栏内文字为浅色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            // 布局内容侵入状态栏，状态栏内文字为深色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // 自己的Window取消FLAG_TRANSLUCENT_STATUS的flag
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    }

    /**
     * 状态栏和导航栏文字颜色自动变化沉浸式
     */
    public static void setImmersiveStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();

        // Applied in every mode; replacing the flags also clears any light status bar flag set
        // earlier.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Cleared so the window does not keep a translucent status bar on top of the layout flags
        // above.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 激活沉侵式属性
     */
    public static void setDrawSystemBarBackground(Activity activity) {
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();

        // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen edges. The added flag
        // makes the window draw the system bar backgrounds itself.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

    }

    /**
     * 状态栏沉浸式，并且文字深色 状态栏自适应
     */
    public static void setImmersiveStatusBarDark(Activity activity) {
        if (null == activity) {
            return;
        }
        Window window = activity.getWindow();
        if (ScreenUtils2.isDarkMode(activity)) {
            // Both branches replace the flags and also lay content behind the navigation bar. Dark
            // mode adds LAYOUT_STABLE; light mode adds dark status bar icons instead.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 设置StatusBar颜色。设置成非透明色。直接设置颜色。
     */
    public static void setStatusBarColor2(Activity activity, int resColor) {
        if (activity == null) {
            return;
        }
        // resColor is a color resource id, not a color value.
        int color = ContextCompat.getColor(activity, resColor);
        // The window must draw system bar backgrounds for setStatusBarColor to take effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * 设置NavigationBar颜色。
     */
    public static void setNavigationBarColor2(Activity activity, int resColor) {
        if (activity == null) {
            return;
        }
        VHomeLog.logDebugWithTag("ScreenUtils", "[setNavigationBarColor]");
        int color = ContextCompat.getColor(activity, resColor);
        // No flag is added here; setSystemBarColor relies on setStatusBarColor2 running first to
        // add it.
        activity.getWindow().setNavigationBarColor(color);
    }

    /**
     * 设置StatusBar和NavigationBar颜色。
     */
    public static void setSystemBarColor(Activity activity, int resColor) {
        setStatusBarColor2(activity, resColor);
        setNavigationBarColor2(activity, resColor);
    }

    public static void setLayoutStable(Activity activity) {
        if (activity == null) {
            return;
        }
        // Replaces every other visibility flag, which undoes fullscreen layout or light-bar flags
        // set by the methods above.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setDecorBackgroundColor(Activity activity, int colorRes) {
        if (activity == null) {
            return;
        }
        int color = ContextCompat.getColor(activity, colorRes);
        activity.getWindow().getDecorView().setBackgroundColor(color);
    }

    /**
     * Gets dimension pixel size 2.
     *
     * @param context  the context
     * @param resource the resource
     * @return the dimension pixel size 2
     */
    public static int getDimensionPixelSize2(Context context, int resource) {
        // Rounds the dimension to whole pixels. The context must be non-null.
        return context.getResources().getDimensionPixelSize(resource);
    }

    /**
     * Gets string 5.
     *
     * @param resource the resource
     * @return the string 5
     */
    public static String getString5(int resource) {
        // Uses the application context, so the string follows the application's configuration
        // rather than an activity's.
        return AppContextHolder.appContext.getResources().getString(resource);
    }

    /**
     * dp转换成px
     */
    public static int dpToPx(int dp) {
        float density = AppContextHolder.appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative input. At
        // density 2.75, 3 dp gives (int)(8.25 + 0.5) = 8, and 2 dp gives (int)(5.5 + 0.5) = 6.
        return (int) (dp * density + 0.5f);
    }

    /**
     * dp转换成px
     */
    public static int dpToPxFloat(float dp) {
        float density = AppContextHolder.appContext.getResources().getDisplayMetrics().density;
        // Same rounding with a fractional input: 1.5 dp at density 3 gives (int)(4.5 + 0.5) = 5.
        return (int) (dp * density + 0.5f);
    }

    public static boolean isRtl() {
        Locale locale = AppContextHolder.appContext.getResources().getConfiguration().locale;
        int ViewitemholderDirection = TextUtilsCompat.getLayoutDirectionFromLocale(locale);
        // 1 is the right-to-left layout direction value. The locale comes from the application's
        // configuration, not from an activity.
        if (ViewitemholderDirection == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断当前折叠屏处于紧凑模式还是胖模式
     */
    public static boolean isCompactLayout(Context context) {
        // A null context or a non-foldable device counts as compact.
        if (context == null) {
            return true;
        }
        if (!DeviceUtils.isFoldableDevice()) {
            return true;
        }
        // Only the long-screen bits of screenLayout are kept; compact means they equal
        // SCREENLAYOUT_LONG_YES.
        int screenLayout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
        return screenLayout == Configuration.SCREENLAYOUT_LONG_YES;
    }

    /**
     * 判断是否是特殊适配的折叠屏设备
     */
    public static boolean isSpecialFoldModel(Context context) {
        if (context == null) {
            return false;
        }
        if (!DeviceUtils.isFoldableDevice()) {
            return false;
        }
        String productModel = OsUtils2.getProductModel();
        // Matches the product model exactly against three fixed model strings. Any other model,
        // including null, gives false.
        return TextUtils.equals(productModel, "PD2178") || TextUtils.equals(productModel, "PD2266") || TextUtils.equals(productModel, "PD2229");
    }

    public static void setAdaptiveOrientation(Activity activity) {
        if (activity == null) {
            return;
        }

        // Non-foldable devices and foldables in compact layout are locked to portrait. Other
        // foldables leave the orientation choice to the system.
        if (!DeviceUtils.isFoldableDevice()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }

        if (ScreenUtils2.isCompactLayout(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public static void setFontWeight(TextView textView, int weight) {
        if (textView == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 26) {
            // Produces a setting such as "'wght' 700"; it changes only fonts that have a weight
            // axis.
            textView.setFontVariationSettings(new StringBuilder().append("'wght' ").append(weight).toString());
        }
    }

    /**
     * 判断是否导航键手势上移
     */
    public static boolean isNavBarUpside() {
        // All three values must match for true: the feature is supported, the home indicator icon
        // style is not 12, and the gesture insets setting equals 1.
        boolean navigationBottomGest = false;
        int navHomeIconStyle = 0;
        int navBottomGestureInsets = 0;
        try {
            // 底部icon支持下沉
            navigationBottomGest = FtFeature.isFeatureSupport("vivo.software.immersive.v2");
            // getInt without a default throws when a setting is missing. The catch then forces the
            // insets value to 0, so the method returns false even if the feature check passed.
            navHomeIconStyle = Settings.Secure.getInt(AppContextHolder.appContext.getContentResolver(),
                    "navigation_home_indicator_icon_style");
            navBottomGestureInsets = Settings.Secure.getInt(AppContextHolder.appContext.getContentResolver(),
                    "navigation_bottom_gesture_insets");
        } catch (Exception e) {
            navBottomGestureInsets = 0;
            VHomeLog.logErrorWithTag("ScreenUtils", String.format("[isNavBarUpside] error: %s", e));
        }
        VHomeLog.logDebugWithTag("ScreenUtils", String.format("isNavBarUpside = %s, navigationHomeIndicatorIconStyle = %s, navigationBottomGestureInsets = %s",
                navigationBottomGest, navHomeIconStyle, navBottomGestureInsets));
        return navigationBottomGest && !(navHomeIconStyle == 12) && navBottomGestureInsets == 1;
    }

    /**
     * 获取纵向屏幕下底部导航栏应有的高度
     */
    public static int getBottomBarHeight() {
        int value = 0;
        // The property holds dp and defaults to 18 when absent; at density 3 that default becomes
        // 54 px.
        value = ReflectHelper.SystemPropertiesHelper.getInt(
                "persist.vivo.bottom.bar.portrait.size", 18);
        return dpToPx(value);
    }

    /**
     * 获取vivo键导航键设置
     *
     * @return 0:全面屏手势
     */
    private static int getNavigationGestureType() {
        // A missing setting reads as 0, so devices without it are treated as using gesture
        // navigation.
        int navigationTipCode = Settings.Secure.getInt(
                AppContextHolder.appContext.getContentResolver(), "navigation_gesture_on",
                0);
        VHomeLog.logDebugWithTag("ScreenUtils", String.format("[getNavigationGestureType] = %s", navigationTipCode));
        return navigationTipCode;
    }

    /**
     * 判断当前是否为手势导航。
     *
     * @return true：手势导航；false：按键导航。
     */
    public static boolean isGestureNavigation() {
        return getNavigationGestureType() == 0;
    }

    /**
     * 适配手势导航，根据导航栏高度设置底部内边距并调整导航栏颜色。
     */
    public static void fitNavigationGestureColor(Activity activity, View view, int colorRes) {
        // A null activity or view, or a colorRes of 0 or -1, stops the call with only a log entry.
        if (activity == null || view == null || !isValidValue(colorRes)) {
            VHomeLog.logErrorWithTag("ScreenUtils", "[fitNavigationGesture] param is error");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The listener replaces any earlier one on the view. Both navigation checks are
            // re-read on every insets dispatch, so a mode change takes effect on the next
            // dispatch.
            view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    Insets inset = insets.getInsets(WindowInsets.Type.navigationBars());
                    VHomeLog.logDebugWithTag("ScreenUtils", String.format("[onApplyWindowInsets] bottom=%s", inset.bottom));
                    if (isGestureNavigation()) {
                        // In gesture mode the bottom padding equals the navigation bar inset, for
                        // example 48 px. In button mode it is reset to 0, which overwrites any
                        // bottom padding from the layout.
                        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), inset.bottom);
                    } else {
                        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
                    }
                    // System bar colors change only when isNavBarUpside is true. Gesture mode gets
                    // colorRes; button mode gets a transparent navigation bar plus the home
                    // indicator state.
                    if (isNavBarUpside()) {
                        if (isGestureNavigation()) {
                            setNavigationBarColor2(activity, colorRes);
                        } else {
                            setNavigationBarColor2(activity, R.color.transparent);
                            setStatusBarDark(activity, activity.getWindow());
                        }
                    }
                    // The insets are returned unconsumed, so child views still receive them.
                    return insets;
                }
            });
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    // The default handling runs first and its result is returned. Padding comes
                    // from getNavigationBarHeight only when the view's context is an Activity.
                    WindowInsetsCompat defaultInsets = ViewCompat.onApplyWindowInsets(v, insets);
                    if (view.getContext() instanceof Activity) {
                        if (isGestureNavigation()) {
                            int height = getNavigationBarHeight((Activity) view.getContext());
                            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), height);
                        } else {
                            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
                        }
                    }
                    if (isNavBarUpside()) {
                        if (isGestureNavigation()) {
                            setNavigationBarColor2(activity, colorRes);
                        } else {
                            setNavigationBarColor2(activity, R.color.transparent);
                            setStatusBarDark(activity, activity.getWindow());
                        }
                    }
                    return defaultInsets;
                }
            });
        }
    }

    /**
     * 适配手势导航，根据导航栏高度设置底部内边距
     */
    public static void fitViewBottomInsets(View view) {
        if (view == null) {
            VHomeLog.logErrorWithTag("ScreenUtils", "[fitNavigationGesture] view is null");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    Insets inset = insets.getInsets(WindowInsets.Type.navigationBars());
                    VHomeLog.logDebugWithTag("ScreenUtils", String.format("[onApplyWindowInsets] bottom=%s", inset.bottom));
                    // Always pads by the navigation bar inset, whatever the navigation mode.
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), inset.bottom);

                    return insets;
                }
            });
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    WindowInsetsCompat defaultInsets = ViewCompat.onApplyWindowInsets(v, insets);
                    if (view.getContext() instanceof Activity) {
                        // Here the height comes from getNavigationBarHeight, so button navigation
                        // without the raised bar yields 0 padding.
                        int height = getNavigationBarHeight((Activity) view.getContext());
                        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), height);
                    }
                    return defaultInsets;
                }
            });
        }
    }

    /**
     * 判断底部任务栏是否显示
     */
    public static boolean isTaskBarShown(Activity activity) {
        // A null activity counts as compact, so this returns false before either setting is read.
        if (ScreenUtils2.isCompactLayout(activity)) {
            return false;
        }
        boolean launcherTaskBarVisible = isLauncherTaskBarVisible(activity);
        // Both launcher settings must equal 1.
        return launcherTaskBarVisible && isLauncherTaskBarShow(activity);
    }

    /**
     * 桌面任务栏是否对其他应用可见
     */
    public static boolean isLauncherTaskBarVisible(Activity activity) {
        boolean res = false;
        try {
            // Only a missing setting is caught; it is logged and yields false.
            int value = Settings.System.getInt(activity.getContentResolver(), "pref_task_bar_visible_for_others");
            return value == 1;
        } catch (Settings.SettingNotFoundException e) {
            VHomeLog.logErrorWithTag("ScreenUtils", "[getLauncherTaskBarVisible] e = " + e);
        }
        return res;
    }

    /**
     * 桌面任务栏是否对其他应用显示
     */
    public static boolean isLauncherTaskBarShow(Activity activity) {
        boolean res = false;
        try {
            int value = Settings.System.getInt(activity.getContentResolver(), "pref_task_bar_show_for_others");
            return value == 1; // 0是关闭，1是开启
        } catch (Settings.SettingNotFoundException e) {
            VHomeLog.logErrorWithTag("ScreenUtils", "[getLauncherTaskBarShow] e = " + e);
        }
        return res;
    }

    /**
     * 获取任务栏的高度
     */
    public static int getTaskBarHeight(Activity activity) {
        int value = 52;
        try {
            // A stored value is returned as is. On any failure the result is 52 dp converted to
            // pixels, for example 156 px at density 3.
            value = Settings.System.getInt(activity.getContentResolver(), "pref_task_bar_height");
        } catch (Exception e) {
            value = ScreenUtils2.dpToPx(52);
        }
        return value;
    }

    /**
     * 判断值是否为有效值
     *
     * @param value 待判断数值
     * @return true valid，false invalid
     */
    public static boolean isValidValue(int value) {
        // Rejects exactly 0 and -1; fitNavigationGestureColor uses it to screen colorRes.
        return value != 0 && value != -1;
    }
}
