/*
 * Picks grid parameters by window width and converts dp to px using the display's initial density
 * rather than the current one. createGridLayout compares the px window width against each size
 * class's MAX_WIDTH passed through dp2Px, then builds a GridLayout from that class's values, whose
 * constructor calls dp2Px again for margins and gutters. dp2Px reads the static
 * sDefaultDisplayDensity and fills it on first use through getDefaultDisplayDensity. That method
 * uses reflection and caches the class and methods it finds in static fields.
 */
package com.torviria.widget.responsive;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Display;

import com.torviria.core.utils.VLogUtils;

import java.lang.reflect.Method;

public class GridSystem {

    private static Class sWindowManagerGlobal;

    /**
     * Despite its name this field caches the getWindowManagerService method; the next field caches
     * getInitialDisplayDensity, found on the class of the returned service object.
     */
    private static Method sGetDefaultDisplayDensity;

    private static Method sGetInitialDisplayDensity;

    public static final String TAG = "GridSystemFactory";
    private static volatile GridSystem instance = null;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance. The second check inside the lock stops two threads from each constructing
     * one.
     */
    public static GridSystem get() {
        if (instance == null) {
            synchronized (GridSystem.class) {
                if (instance == null) {
                    instance = new GridSystem();
                }
            }
        }
        return instance;
    }

    public GridLayout createGridLayout(int windowWidth) {
        return createGridLayout(windowWidth, false);
    }

    public static class LAYOUT {
        //手表
        public static final int WATCH = 1;
        // 小屏
        public static final int SMALL = 2;
        // 大折
        public static final int MEDIUM = 4;
        // 横屏
        public static final int LARGE = 8;
        // 全局布局
        public static final int LAYOUT_ALL = 16;
    }

    public static class WATCH {
        // 窗口像素
        public static final int MAX_WIDTH = 200;
        // 边距[间距 * 2 ~ 4]
        public static final int MARGINS = 8;
        public static final int CARDMARGINS = 8;
        // 栅格经
        public static final int SUM = 2;
        // 栅格间距(gutter)
        public static final int SPACE = 8;
    }

    public static class SMALL {
        // 窗口像素
        public static final int MAX_WIDTH = 480;
        // 边距[间距 * 2 ~ 4]
        public static final int MARGINS = 24;
        public static final int CARDMARGINS = 20;
        // 栅格经
        public static final int SUM = 4;
        // 栅格间距(gutter)
        public static final int SPACE = 8;
    }

    public static class MEDIUM {
        // 窗口像素
        public static final int MAX_WIDTH = 920;
        // 边距[间距 * 2 ~ 4]
        public static final int MARGINS = 30;
        public static final int CARDMARGINS = 24;
        // 栅格经
        public static final int SUM = 8;
        // 栅格间距(gutter)
        public static final int SPACE = 8;
    }

    public static class LARGE {
        // 窗口像素
        public static final int MAX_WIDTH = 1200;
        // 边距[间距 * 2 ~ 4]
        public static final int MARGINS = 30;
        public static final int CARDMARGINS = 24;
        // 栅格经
        public static final int SUM = 12;
        // 栅格间距(gutter)
        public static final int SPACE = 8;
    }

    // 栅格系统默认宽度
    public GridLayout createGridLayout(int windowWidth, boolean isCard) {
        // The card branch ignores windowWidth and always uses the SMALL values. The returned
        // GridLayout still has isCard false, so its getters report the non-card width until
        // setCard(true) is called.
        if (isCard) {
            /**
             * 卡片特殊，全局设计
             */
            GridLayout cardLayout = new GridLayout(windowWidth, 2, 480, 4, 8, 24, 20);
            return cardLayout;
        }
        // 手表
        if (windowWidth <= dp2Px(WATCH.MAX_WIDTH)) {
            return new GridLayout(windowWidth, 1, 200, 2, 8, 8, 8);
        } else if (windowWidth <= dp2Px(SMALL.MAX_WIDTH)) {
            // 小屏
            GridLayout smallLayout = new GridLayout(windowWidth, 2, 480, 4, 8, 24, 20);
            return smallLayout;
        } else if (windowWidth <= dp2Px(MEDIUM.MAX_WIDTH)) {
            // 中屏
            GridLayout mediumLayout = new GridLayout(windowWidth, 4, 920, 8, 8, isNex() ? 24 : 30, isNex() ? 20 : 24);
            return mediumLayout;
        } else {
            // 大屏
            return new GridLayout(windowWidth, 8, 1200, 12, 8, 30, 24);
        }
    }

    public static boolean isNex() {
        return TextUtils.equals("foldable", ResponsiveUtils.getDeviceType());
    }

    /**
     * -1 means the density has not been read yet or the last lookup failed. The field is public
     * and mutable, and resetDefaultDisplayDensity reloads it.
     */
    public static int sDefaultDisplayDensity = -1;

    /**
     * 将dp转为px
     */
    public static int dp2Px(float value) {
        float density = Resources.getSystem().getDisplayMetrics().density;

        if (sDefaultDisplayDensity == -1) {
            resetDefaultDisplayDensity();
        }
        // 有效的初始密度优先于当前密度
        if (sDefaultDisplayDensity != -1 && sDefaultDisplayDensity >= 160) {
            density = sDefaultDisplayDensity / 160f;
        }
        int displayMetricsDensity = Math.round(density * value);
        return displayMetricsDensity;
    }

    public static void resetDefaultDisplayDensity() {
        sDefaultDisplayDensity = getDefaultDisplayDensity();
    }

    public static int getInitialDisplayDensity() {
        if (sDefaultDisplayDensity == -1) {
            resetDefaultDisplayDensity();
        }
        return sDefaultDisplayDensity;
    }

    /**
     * Calls the static getWindowManagerService, then calls
     * getInitialDisplayDensity(DEFAULT_DISPLAY) on the returned service. Any Throwable is logged
     * and -1 is returned; the cached value then stays -1, so dp2Px and getInitialDisplayDensity
     * retry the lookup on each later call.
     */
    public static int getDefaultDisplayDensity() {
        int density = -1;
        try {
            if (sWindowManagerGlobal == null) {
                sWindowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            }
            if (sGetDefaultDisplayDensity == null) {
                /**
                 * 静态方法
                 */
                sGetDefaultDisplayDensity = sWindowManagerGlobal.getMethod("getWindowManagerService");
            }
            sGetDefaultDisplayDensity.setAccessible(true);
            Object windowManagerService = sGetDefaultDisplayDensity.invoke(sWindowManagerGlobal);
            if (sGetInitialDisplayDensity == null) {
                sGetInitialDisplayDensity = windowManagerService.getClass().getMethod("getInitialDisplayDensity", int.class);
            }
            sGetInitialDisplayDensity.setAccessible(true);
            // 默认屏幕的初始值
            density = (int) sGetInitialDisplayDensity.invoke(windowManagerService, Display.DEFAULT_DISPLAY);
            VLogUtils.d(TAG, "getDefaultDisplayDensity sucess , value : " + density + ", density : " + Resources.getSystem().getDisplayMetrics().density);
        } catch (Throwable e) {
            VLogUtils.d(TAG, "getDefaultDisplayDensity error , " + e.getMessage());
        }
        return density;
    }
}
