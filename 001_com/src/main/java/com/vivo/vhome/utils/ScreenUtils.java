package com.vivo.vhome.utils;

import android.graphics.Color;
import android.view.Window;

/**
 * Screen helpers that take no context: they read the application context, and share the rest
 * with ScreenUtils2.
 */
public class ScreenUtils extends ScreenUtils2 {
    // 大屏（平板、折叠屏展开）最小宽度，单位dp
    private static final int LARGE_SCREEN_MIN_WIDTH_DP = 600;

    // 手势导航时底部导航栏隐藏，由initNavBarStateAsync在启动时读取
    private static volatile boolean navBarHidden = false;

    public static void initNavBarStateAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                navBarHidden = isGestureNavigation();
            }
        }, "nav-bar-state").start();
    }

    public static boolean isNavigationBarHidden() {
        return navBarHidden;
    }

    public static int getNavigationBarHeight() {
        return getBottomBarHeight();
    }

    public static int getScreenWidth() {
        return getScreenWidth(AppContextHolder.appContext);
    }

    public static int getScreenHeight() {
        return getScreenHeight(AppContextHolder.appContext);
    }

    public static boolean isLargeScreen() {
        return pxToDp(getScreenWidth()) >= LARGE_SCREEN_MIN_WIDTH_DP;
    }

    public static int getDimenPixelSize(int resId) {
        return AppContextHolder.appContext.getResources().getDimensionPixelSize(resId);
    }

    public static String getStringById(int resId) {
        return AppContextHolder.appContext.getResources().getString(resId);
    }

    public static float pxToDp(float px) {
        return px / AppContextHolder.appContext.getResources().getDisplayMetrics().density;
    }

    public static void setNavigationBarWhite(Window window) {
        if (window == null) {
            return;
        }
        window.setNavigationBarColor(Color.WHITE);
        setLightStatusBar(window, window.getContext());
    }

    public static void setupWindow(Window window) {
        setNavigationBarWhite(window);
    }
}
