/*
 * Singleton that lets the app window draw edge to edge behind the navigation bar on devices whose
 * system reports the immersive navigation feature, and that reports navigation bar heights. The
 * window-changing methods first check isSystemBarEdgeDevice, which requires API 35 or above plus a
 * feature flag probed once by reflection and cached in a static. Most of them also check that the
 * secure setting navigation_gesture_on is 1 or 2. adapterNavigationBar lets content extend under
 * the bar, resetNavigationBar restores fitting, and adapterNavigationBarChange picks between the
 * two by the current setting. Heights come either from window insets that registerWindowListener
 * stores in a shared static or from the platform dimen when a classic bar is shown.
 */
package com.vivo.ic.webview.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Insets;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.LogUtils;

import java.lang.reflect.Method;

public class SystemBarEdgeManager {
    private static final String TAG = "SystemBarEdgeManager";

    private static final String NAVIGATION_GESTURE = "navigation_gesture_on";

    /**
     * Holds 54 until an insets callback overwrites it with the real bottom inset. It is static and
     * volatile, so every caller reads the latest value written from the insets callback.
     */
    public static volatile int mNavigationEdgeHeight = 54;

    /**
     * Notified after adapterNavigationBar or resetNavigationBar has changed the window attributes.
     */
    private CommonWebView.NavigationBarChangeListener mNavigationBarChangeListener;

    /**
     * navigation_gesture_on values: 0 counts as a classic bar and 3 as a gesture bar that still
     * has height; isNavigationBarGestureOrTempon treats 1 and 2 as gesture modes.
     */
    public static final int NAVIGATION_GESTURE_OFF = 0;
    public static final int NAVIGATION_GESTURE_ON_HAS_HEIGHT = 3;

    public static final String ADAPTER_SYS_EDGE = "adapter_sys_edge";
    private boolean isNightMode;

    /**
     * null means the feature has not been probed yet; after the first probe it holds the cached
     * answer.
     */
    private static Boolean sIsNavigationElevated;
    /**
     * The setting value most recently read by isNavigationBarShow.
     */
    private static int sCurrentNavigationMode;

    /**
     * The JVM initialises this holder class on the first getInstance call, which gives lazy,
     * thread-safe creation of the single instance.
     */
    private static class SingletonHolder {
        private static final SystemBarEdgeManager INSTANCE = new SystemBarEdgeManager();
    }

    private SystemBarEdgeManager() {}

    public static SystemBarEdgeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isNightMode() {
        return isNightMode;
    }

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
    }

    /**
     * Runs only when both the device check and the gesture-mode check pass. It removes navigation
     * bars from the fitted inset types and turns off decor fitting so content extends behind the
     * bar. The indicator is set dark when navitionBarIndicatorColor is 0.
     */
    public void adapterNavigationBar(Activity activity, int navigationBarColor, int navitionBarIndicatorColor) {
        if (!isSystemBarEdge(activity)) {
            return;
        }

        try {
            Window window = activity.getWindow();
            window.getAttributes().setFitInsetsTypes(window.getAttributes().getFitInsetsTypes() & ~WindowInsets.Type.navigationBars());
            window.setDecorFitsSystemWindows(false);
            window.setNavigationBarColor(navigationBarColor);
            window.setNavigationBarContrastEnforced(false);
            setNavigationBarIndicatorColor(window, navitionBarIndicatorColor == NAVIGATION_GESTURE_OFF);
            if (mNavigationBarChangeListener != null) {
                mNavigationBarChangeListener.onAttributeChange();
            }
        } catch(Exception e) {
            LogUtils.e(TAG, "adapterNavigationbar--" + e.getMessage());
        }
    }

    /**
     * Calls the hidden Window.setHomeIndicatorState through reflection; dark passes 0 and light
     * passes 1. It returns silently on non-edge windows, and reflection failures are only printed.
     */
    public void setNavigationBarIndicatorColor(Window window, boolean dark) {
        if (window == null || !getInstance().isSystemBarEdge(window.getContext())) {
            return;
        }

        try {
            // 通过反射调用Class自身的方法来获取隐藏接口
            Class clazz1 = (Class) Class.class.getDeclaredMethod("forName", String.class).invoke(null, "android.view.Window");
            Method method2 = (Method) Class.class.getDeclaredMethod("getMethod", String.class, Class[].class)
                    .invoke(clazz1, "setHomeIndicatorState", new Class[]{Integer.TYPE});
            method2.invoke(window, new Object[]{dark ? NAVIGATION_GESTURE_OFF : 1});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets colour and indicator state in the same way as adapterNavigationBar, passing the
     * indicator value unchanged, but leaves inset fitting and decor fitting as they are.
     */
    public void adapterNavigationBarColor(Activity activity, int navigationBarColor, int navitionBarIndicatorColor) {
        if (!isSystemBarEdge(activity)) {
            return;
        }

        try {
            Window window = activity.getWindow();
            window.setNavigationBarColor(navigationBarColor);
            window.setNavigationBarContrastEnforced(false);
            Class clazz1 = (Class) Class.class.getDeclaredMethod("forName", String.class).invoke(null, "android.view.Window");
            Method method2 = (Method) Class.class.getDeclaredMethod("getMethod", String.class, Class[].class)
                    .invoke(clazz1, "setHomeIndicatorState", new Class[]{Integer.TYPE});
            method2.invoke(window, navitionBarIndicatorColor);
        } catch (Exception e) {
            LogUtils.e(TAG, "adapterNavigationbarColor-" + e.toString());
        }
    }

    /**
     * Checks only the device, not the gesture setting, so it also applies while a classic bar is
     * shown.
     */
    public void setNavigationBarColor(Activity activity, int navigationBarColor, int navitionBarIndicatorColor) {
        boolean isSdkEdge = isSystemBarEdgeDevice();
        if (!isSdkEdge) {
            return;
        }
        try {
            Window window = activity.getWindow();
            window.setNavigationBarColor(navigationBarColor);
            window.setNavigationBarContrastEnforced(false);
            Class clazz1 = (Class) Class.class.getDeclaredMethod("forName", String.class).invoke(null, "android.view.Window");
            Method method2 = (Method) Class.class.getDeclaredMethod("getMethod", String.class, Class[].class)
                    .invoke(clazz1, "setHomeIndicatorState", new Class[]{Integer.TYPE});
            method2.invoke(window, navitionBarIndicatorColor);
        } catch (Exception e) {
            LogUtils.e(TAG, "setNavigationbarColor--" + e);
        }
    }

    public void adapterNavigationBarColor(Activity activity, int navigationBarColor) {
        // Night mode maps to indicator state 1 and day mode to 0.
        adapterNavigationBarColor(activity, navigationBarColor, isNightMode() ? 1: 0);
    }

    public void setBottomNavigationBarPadding(View view, int paddingBottom) {
        if (view == null) {
            return;
        }
        // Only the bottom padding changes; the left, top and right paddings are kept.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), paddingBottom);
    }

    public boolean isSystemBarEdge(Context context) {
        return isSystemBarEdgeDevice() && isNavigationBarGestureOrTempon(context);
    }

    public boolean isSystemBarEdgeDevice() {
        // Short-circuit evaluation skips the reflective feature probe entirely below API 35.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && isNavigationElevatedSystem()) {
            return true;
        }
        return false;
    }

    public void adapterNavigationBarChange(Activity activity, int ordinaryColor, int indicatorColor) {
        if (!isSystemBarEdgeDevice()) {
            return;
        }
        // Gesture modes 1 and 2 go edge to edge with colour 0 (fully transparent); any other mode
        // restores fitting with ordinaryColor.
        if (isNavigationBarGestureOrTempon(activity)) {
            adapterNavigationBar(activity, 0, indicatorColor);
        } else if (isSystemBarEdgeDevice()) {
            resetNavigationBar(activity, ordinaryColor);
        }
    }

    public boolean isNavigationBarGestureOrTempon(Context context) {
        int mode = getNavigationBarGestureStatus(context);
        if (mode == 1 || mode == 2) {
            return true;
        }
        return false;
    }

    public int getNavigationBarGestureStatus(Context context) {
        int hasNavigationBar;
        try {
            // getInt without a default throws when the setting is absent; the catch maps that to
            // 0, the classic-bar value.
            hasNavigationBar = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on");
        } catch (Exception ex) {
            hasNavigationBar = 0;
            LogUtils.w(TAG,"isNavigationBarShow error---" + ex);
        }
        return hasNavigationBar;
    }

    /**
     * Still clears navigation bars from the fitted inset types but turns decor fitting back on,
     * then notifies the listener.
     */
    public void resetNavigationBar(Activity activity, int ordinaryColor) {
        boolean isSdkEdge = isSystemBarEdgeDevice();
        if (!isSdkEdge) {
            return;
        }
        try {
            Window window = activity.getWindow();
            window.getAttributes().setFitInsetsTypes(window.getAttributes().getFitInsetsTypes() & ~WindowInsets.Type.navigationBars());
            window.setDecorFitsSystemWindows(true);
            window.setNavigationBarColor(ordinaryColor);
            window.setNavigationBarContrastEnforced(false);
            if (mNavigationBarChangeListener != null) {
                mNavigationBarChangeListener.onAttributeChange();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "resetNavigationbar---" + e);
        }
    }

    /**
     * Does nothing for a null view, on non-edge devices or below API 35; otherwise it records the
     * bottom navigation inset on each insets dispatch, subject to a throttle.
     */
    public void registerWindowListener(View view, WindowInsetsListener listener) {
        if (view == null) {
            return;
        }
        if (!isSystemBarEdgeDevice()) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return;
        }
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            long mLastSetMill = 0;
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                if (isSystemBarEdgeDevice()) {
                    // Throttle: after an update, dispatches within the next 2000 ms are ignored.
                    // mLastSetMill starts at 0, so the first dispatch always passes; with
                    // dispatches at t=0, 1500 and 2500 ms, the first and the third update.
                    if (mLastSetMill < System.currentTimeMillis() - 2000) {
                        mLastSetMill = System.currentTimeMillis();
                        Insets padding = windowInsets.getInsets(WindowInsets.Type.navigationBars());
                        mNavigationEdgeHeight = padding.bottom;
                        if (listener != null) {
                            listener.onBottomChange(padding.bottom);
                        }
                    }
                }
                // The insets are returned unconsumed, so child views still receive them.
                return windowInsets;
            }
        });
    }

    /**
     * 获取底部虚拟导航栏高度
     */
    public int getNavigationHeight(Context context) {
        // Gesture modes use the inset cached by the listener; otherwise the height is the platform
        // dimen, or 0 when no classic bar is shown.
        if (isNavigationBarGestureOrTempon(context)) {
            return getNavigationEdgeHeight();
        } else {
            return getNavigationBarHeight(context);
        }
    }

    public int getNavigationEdgeHeight() {
        // Returns 0 on non-edge devices even when an inset has been recorded.
        if (!isSystemBarEdgeDevice()) {
            return 0;
        }
        return mNavigationEdgeHeight;
    }

    public void setNavigationBarChangeListener(CommonWebView.NavigationBarChangeListener listener) {
        this.mNavigationBarChangeListener = listener;
    }

    private int getNavigationBarHeight(Context context) {
        if (!isNavigationBarShow(context)) return 0;
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(id);
    }

    private boolean isNavigationBarShow(Context context) {
        boolean isNavigationBarExist = isSupportNavigationBar(context);
        if (isNavigationBarExist) {
            // The mode is read only when the window manager reports a bar; modes 0 and 3 then
            // count as a visible bar.
            sCurrentNavigationMode = Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_GESTURE, NAVIGATION_GESTURE_OFF);
            if (NAVIGATION_GESTURE_OFF == sCurrentNavigationMode
                    || NAVIGATION_GESTURE_ON_HAS_HEIGHT == sCurrentNavigationMode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the window manager service for hasNavigationBar through reflection: the no-argument
     * form up to API 28 and the display-id form after that, with display 0 when no display is
     * found. Any reflection failure leaves false.
     */
    private boolean isSupportNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        try{
            Class windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerServiceMethod = windowManagerGlobalClass.getDeclaredMethod("getWindowManagerService");
            getWindowManagerServiceMethod.setAccessible(true);
            Object iWindowManagerObj = getWindowManagerServiceMethod.invoke(windowManagerGlobalClass);
            Method hasNavigationBarMethod;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                hasNavigationBarMethod = iWindowManagerObj.getClass().getDeclaredMethod("hasNavigationBar");
            } else {
                hasNavigationBarMethod = iWindowManagerObj.getClass().getDeclaredMethod("hasNavigationBar", new Class[]{int.class});
            }
            if (hasNavigationBarMethod != null) {
                hasNavigationBarMethod.setAccessible(true);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    hasNavigationBar = (Boolean) hasNavigationBarMethod.invoke(iWindowManagerObj);
                } else {
                    Display display = getCurrentDisplay(context);
                    hasNavigationBar = (Boolean) hasNavigationBarMethod.invoke(iWindowManagerObj, (display != null) ? display.getDisplayId() : 0);
                }
            }
        }
        catch(Exception e){
            LogUtils.e(TAG,"isSupportNavigationBar---" + e);
        }
        return hasNavigationBar;
    }

    @SuppressLint("WrongConstant")
    private Display getCurrentDisplay(Context context) {
        Display display = null;
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                WindowManager wm =  (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                return wm.getDefaultDisplay();
            }
        } catch (Exception dpe){
            LogUtils.d(TAG,"getCurrentDisplay error" + dpe);
        }
        try {
            Class multiDisplayManagerClass = Class.forName("android.multidisplay.MultiDisplayManager");
            Method getFocusedDisplayId = multiDisplayManagerClass.getDeclaredMethod("getFocusedDisplayId");
            getFocusedDisplayId.setAccessible(true);
            int i = (int) getFocusedDisplayId.invoke(context.getSystemService("multidisplay"));
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            display = dm.getDisplay(i);
        } catch(Exception e) {
            LogUtils.d(TAG,"MultiDisplayManager getdisplay error :" + e.getMessage());
        }
        if (display == null) {
            try {
                WindowManager wm =  (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                display = wm.getDefaultDisplay();
            } catch (Exception dpe){
                LogUtils.d(TAG,"getCurrentDisplay error" + dpe);
            }
        }
        return display;
    }


    /***
     * 通过FtFeature反射判断系统是否支持导航栏沉浸，这里做结果缓存
     * 注意: 本API获取的非当前应用生效的结果，只从System判断
     * */
    private static boolean navigationElevatedReflect() {
        Method method = null;
        try{
            Class clazz = Class.forName("android.util.FtFeature");
            method = clazz.getDeclaredMethod("isFeatureSupport", String.class);
        }
        catch(Exception e){
            LogUtils.d(TAG,"isFeatureSupport mothed not found!");
        }
        if (method != null) {
            Object result = null;
            try{
                result = method.invoke(null, "vivo.software.immersive.v2");
            }
            catch(Exception e){
                LogUtils.e(TAG,"navigationElevatedReflect exception = " + e.getMessage());
            }
            if (result instanceof Boolean) {
                sIsNavigationElevated = (Boolean)result;
                return sIsNavigationElevated;
            }
        }

        sIsNavigationElevated = false;
        return false;
    }

    /***
     * 判断系统是否支持导航栏沉浸，优先使用缓存结果
     * 注意: 本API获取的非当前应用生效的结果，只从System判断
     */
    private static boolean isNavigationElevatedSystem() {
        // Answers from the cache once navigationElevatedReflect has stored a value.
        if (sIsNavigationElevated != null) {
            return sIsNavigationElevated;
        }
        boolean result = navigationElevatedReflect();
        return result;
    }

    /**
     * Mode 0 uses the platform dimen. Other modes read a bottom-bar size in dp from a system
     * property (default 18) and round it to pixels; 18 dp at density 3.0 gives 54.5, which
     * truncates to 54.
     */
    public int getNavigationBarGestureHeight(Context context) {
        int result = 0;
        try {
            if (getNavigationBarGestureStatus(context) == 0) {
                result = getNavigationBarHeightV2(context);
            } else {
                int height = getIntegerValue("persist.vivo.bottom.bar.portrait.size", 18);
                result = (int) ((height * context.getResources().getDisplayMetrics().density) + 0.5f);
            }
        } catch (Exception ex) {
            LogUtils.e(TAG,"isNavigationBarShow error---" + ex);
        }
        return result;
    }

    public int getNavigationBarHeightV2(Context context) {
        int navHeight = 0;
        // In any mode other than 0 the id stays 0, which isAvailableResId rejects, so the result
        // is 0.
        if (getNavigationBarGestureStatus(context) == 0) {
            navHeight = getIdentifier(context, "navigation_bar_height", "dimen", "android");
        }
        navHeight = getDimensionPixelSize(context, navHeight);
        return navHeight;
    }

    private int getIdentifier(Context context, String resName, String defType, String defPackage) {
        try {
            return context.getResources().getIdentifier(resName, defType, defPackage);
        } catch (Exception e) {
            // -1 marks a failed lookup, which isAvailableResId rejects.
            return -1;
        }
    }

    private int getDimensionPixelSize(Context context, int resId) {
        int result = 0;
        if (context == null) {
            return 0;
        }
        try {
            if (isAvailableResId(resId)) {
                result = context.getResources().getDimensionPixelSize(resId);
            }
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    /**
     * Calls SystemProperties.getInt through reflection. The receiver is ignored because the method
     * is static; def comes back on any failure or on a non-Integer result.
     */
    private int getIntegerValue(String key, int def) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method intMethod = cls.getDeclaredMethod("getInt", String.class, int.class);
            if (intMethod != null) {
                LogUtils.d("SystemBarEdgeManager", "getSystemProperties intMethod and sGetInt is not null");
                Object result = intMethod.invoke(cls, new Object[]{key, Integer.valueOf(def)});
                if (result instanceof Integer) {
                    return ((Integer) result).intValue();
                }
                return def;
            }
            return def;
        } catch (Exception e) {
            LogUtils.e("SystemProperties", "get(<int>), e = " + e);
            return def;
        }
    }

    private boolean isAvailableResId(int id) {
        // 0 is the identifier that getIdentifier returns when the resource is not found, and -1 is
        // this class's marker for a lookup that threw.
        return id != 0 && id != -1;
    }

    public interface WindowInsetsListener {
        /**
         * Receives the bottom navigation inset in pixels, at most once every 2000 ms.
         */
        void onBottomChange(int bottom);
    }

}
