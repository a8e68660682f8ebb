/*
 * Process-wide singleton that works out the current window state of an Activity and tells
 * registered listeners when it changes. init resolves the device type from system properties,
 * builds the shared inflater factory, and registers lifecycle callbacks that give each new
 * Activity its own ResponsiveFactory. computeDeviceInfo derives proportion, split-screen state,
 * rotation and device type from the display and resources. updateDeviceInfo caches the result and
 * notifies listeners only when it differs from the cached one. ResponsiveFactory's hover listener
 * and DeviceInfoListener's default method both reach this class through getInstance.
 */
package com.vivo.responsivecore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.WindowManager;

import com.vivo.responsivecore.rxuiattrs.api.ResponseChecker;
import com.vivo.rxui.util.LogUtils2;
import com.vivo.rxui.util.SystemProUtils;
import com.vivo.rxui.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 宽窗口信息统计管理类
 */
public class DisplayManager2 {
    private static final String TAG = "DisplayManager";

    /**
     * Guards the listener notification loop in updateDeviceInfo.
     */
    public static final Object LOCK = new Object();
    public static volatile DisplayManager2 instance;
    public String featureType = "phone";

    /**
     * 当前设备窗口统计信息缓存
     */
    public DeviceInfo2 currentDeviceInfo;
    /**
     * 设备窗口发生变化的监听类集合
     */
    public CopyOnWriteArrayList<DeviceInfoListener> listeners =
        new CopyOnWriteArrayList<DeviceInfoListener>();

    public ResponsiveInflaterFactory responsiveConfig;

    public boolean androidXAvailable;

    /**
     * 维护activty和对应factory的map，用于在activty的onDestroy时清理内存
     */
    public HashMap<Activity, ResponsiveFactory> factories =
        new HashMap<>();

    /**
     * 获取设备真实窗口统计数据
     * @param context context
     * @return 当前设备窗口统计信息
     */
    public DeviceInfo2 getDeviceInfo(Context context) {
        // Only an Activity gives a window to measure. Any other context gets the cached snapshot,
        // which is null until some Activity has been measured.
        if (context instanceof Activity) {
            DeviceInfo2 newDeviceInfo = computeDeviceInfo((Activity) context);
            updateDeviceInfo(newDeviceInfo);
            return newDeviceInfo;
        } else {
            return currentDeviceInfo;
        }
    }

    /**
     * 初始化设备类型、布局工厂，并注册Activity生命周期回调
     * @param application application
     * @param factoryList 自定义Factory2列表
     * @param responseChecker 属性检查器
     */
    public void init(final Application application,
        final List<LayoutInflater.Factory2> factoryList,
        final ResponseChecker responseChecker) {
        // The device type falls back from one system property source to a second, then to "phone"
        // when both are empty. It is set even if application is null and init returns early.
        featureType = SystemProUtils.getSystemPropertiesDeviceType();
        if (TextUtils.isEmpty(featureType)) {
            featureType = SystemProUtils.getFtDeviceInfoDeviceType();
        }
        if (TextUtils.isEmpty(featureType)) {
            featureType = "phone";
        }
        LogUtils2.logCtrlDebug(TAG, "init mFeatureType : " + featureType);
        // Without an application no factories or lifecycle callbacks are set up, and
        // androidXAvailable stays false.
        if (application == null) {
            LogUtils2.warnLog(TAG, "init application is null");
            return;
        }
        LogUtils2.registerLogReceiver(application.getApplicationContext());
        responsiveConfig = new ResponsiveInflaterFactory(application,
            factoryList, responseChecker);

        // Each created Activity gets a ResponsiveFactory, which installs itself on that Activity's
        // window inflater. The map keeps it referenced until onActivityDestroyed removes it, so it
        // is not held past destruction.
        application.registerActivityLifecycleCallbacks(
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(final Activity activity, Bundle bundle) {
                    ResponsiveFactory responsiveFactory =
                        new ResponsiveFactory(activity, factoryList, responseChecker);
                    factories.put(activity, responsiveFactory);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    factories.remove(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity,
                    Bundle outState) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }
            });

        // Runs after the callbacks are registered, so isAndroidX reads false until init reaches
        // this point.
        initAndroidX();
    }

    /**
     * 计算Activity当前的窗口信息
     *
     * @param activity activity
     * @return 当前设备窗口统计信息
     */
    public DeviceInfo2 computeDeviceInfo(Activity activity) {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
            .getDefaultDisplay();

        Point appSize = new Point();
        display.getSize(appSize);
        Point realSize = new Point();
        display.getRealSize(realSize);

        int proportion = 0;
        // The proportion is the app's share of the screen along the long axis, rounded by adding
        // 0.5. Rotation 0 with app height 2000 and real height 2400 gives 2000*100/2400 = 83.33,
        // plus 0.5 gives 83. Any other rotation value leaves it at 0.
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                proportion =
                    (int) (appSize.y * 1.0 * 100.0 / (realSize.y * 1.0) + 0.5);
                break;

            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                proportion =
                    (int) (appSize.x * 1.0 * 100.0 / (realSize.x * 1.0) + 0.5);
                break;
        }

        // 窗口状态：1 全屏，16 横屏，256 自由窗口，2/4/8 上下分屏，32/64/128 左右分屏
        int responsiveState = 1;
        // Split and free-form states exist only from API 24, where isInMultiWindowMode is
        // available. On older releases the state comes from orientation alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
            if (UiUtils.isWindowModeFreeForm(activity)) {
                responsiveState = 256;
            } else {
                Rect rect = new Rect();
                Point point = new Point();
                display.getRealSize(point);
                rect.set(0, 0, point.x, point.y);
                int max = Math.max(rect.width(), rect.height());
                int min = Math.min(rect.width(), rect.height());

                int height = activity.getResources().getDisplayMetrics().heightPixels;
                int width = activity.getResources().getDisplayMetrics().widthPixels;
                // A width equal to the screen's short side means the window spans the full width,
                // so the split is top/bottom and is graded by height. With max 2400 and height
                // 1200 the share is 50%, which gives 4. Shares of 20% or less, or 80% or more,
                // fall back to 1.
                if (width == min) {
                    // 上下分屏
                    float heightPercent = (float) height / max * 100;
                    if (heightPercent > 20 && heightPercent <= 40) {
                        responsiveState = 8;
                    } else if (heightPercent > 40 && heightPercent <= 55) {
                        responsiveState = 4;
                    } else if (heightPercent > 55 && heightPercent < 80) {
                        responsiveState = 2;
                    } else {
                        responsiveState = 1;
                    }
                } else {
                    // 左右分屏
                    float widthPercent = (float) width / max * 100;
                    if (widthPercent > 20 && widthPercent <= 40) {
                        responsiveState = 128;
                    } else if (widthPercent > 40 && widthPercent <= 55) {
                        responsiveState = 64;
                    } else if (widthPercent > 55 && widthPercent < 80) {
                        responsiveState = 32;
                    } else {
                        responsiveState = 1;
                    }
                }
            }
        } else {
            // Without multi-window, portrait maps to 1 and any other orientation to 16.
            if (activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
                responsiveState = 1;
            } else {
                responsiveState = 16;
            }
        }

        // States 1, 2, 4 and 8 map to rotation 1; landscape, side-by-side and free-form states map
        // to 2.
        int rotation = 2;
        if (responsiveState == 1
            || responsiveState == 2
            || responsiveState == 4
            || responsiveState == 8
            || responsiveState == 15) {
            rotation = 1;
        }

        int width = appSize.x;
        int height = appSize.y;

        // Every split and free-form state counts as multi-window; 1 and 16 do not.
        boolean isMultiWindow = false;
        if (responsiveState == 2
            || responsiveState == 4
            || responsiveState == 8
            || responsiveState == 32
            || responsiveState == 64
            || responsiveState == 128
            || responsiveState == 256) {
            isMultiWindow = true;
        }

        String deviceType = featureType;
        // Only a "foldable" device is refined further. Every other feature type is passed through
        // unchanged.
        if (TextUtils.equals(deviceType, "foldable")) {
            Configuration cfg = activity.getResources().getConfiguration();
            if (cfg != null) {
                int layOut = cfg.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
                if (isMultiWindow) {
                    boolean isFolderByDisplay = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        try {
                            android.view.WindowManager windowManager =
                                (android.view.WindowManager) activity
                                    .getSystemService(Activity.WINDOW_SERVICE);
                            Rect bound = windowManager.getMaximumWindowMetrics().getBounds();
                            float ratio;
                            if (bound.height() > bound.width()) {
                                ratio = bound.height() / (float) bound.width();
                            } else {
                                ratio = bound.width() / (float) bound.height();
                            }
                            LogUtils2.logCtrlDebug(TAG,
                                "isFolderByDisplay windowMetrics.bound=" + bound + " ,ratio="
                                    + ratio);
                            // In multi-window mode the fold state comes from the maximum window
                            // bounds. 2400 by 1080 gives a ratio of 2.22, which is over 1.67, so
                            // the result is "foldable". Below API 30, or when the call throws, the
                            // result is "foldable_unfold".
                            if (ratio > 1.67f) {
                                isFolderByDisplay = true;
                            }
                        } catch (Throwable e) {
                            LogUtils2.logError(TAG, "isFolderByDisplay error : " + e.getMessage());
                        }
                    }
                    deviceType = isFolderByDisplay ? "foldable" : "foldable_unfold";
                } else {
                    // Outside multi-window the screen's long-layout flag decides. An undefined
                    // flag keeps "foldable".
                    if (layOut == Configuration.SCREENLAYOUT_LONG_YES) {
                        deviceType = "foldable";
                    } else if (layOut == Configuration.SCREENLAYOUT_LONG_NO) {
                        deviceType = "foldable_unfold";
                    } else {
                        LogUtils2.logCtrlDebug(TAG, "getDeviceType other");
                    }
                }
            }
        }
        return new DeviceInfo2(display, proportion, rotation, width, height, responsiveState,
            deviceType);
    }

    public static DisplayManager2 getInstance() {
        // Double-checked locking. The volatile field makes a fully constructed instance visible to
        // threads that skip the synchronized block.
        if (instance == null) {
            synchronized (DisplayManager2.class) {
                if (instance == null) {
                    instance = new DisplayManager2();
                }
            }
        }
        return instance;
    }

    public DeviceInfo2 getActivityDeviceInfo(Activity activity) {
        return computeDeviceInfo(activity);
    }

    public void init(final Application application,
        final List<LayoutInflater.Factory2> factoryList) {
        init(application, factoryList, null);
    }

    public void updateDeviceInfo(DeviceInfo2 newDeviceInfo) {
        // Returns early when the new snapshot equals the cached one under DeviceInfo2.equals. A
        // change in hover or responsive state alone therefore neither replaces the cache nor
        // notifies anyone.
        if (newDeviceInfo.equals(currentDeviceInfo)) {
            return;
        }
        currentDeviceInfo = newDeviceInfo;
        // Listeners are called in registration order on the caller's thread. The copy-on-write
        // list lets iteration proceed even if the list changes during a callback.
        synchronized (LOCK) {
            for (DeviceInfoListener listener : listeners) {
                listener.onDeviceInfoChanged(currentDeviceInfo);
            }
        }
    }

    /**
     * 检测是否存在androidX
     */
    public void initAndroidX() {
        // AndroidX counts as present only if the Fragment class both loads and can be
        // instantiated. Any exception on the way, including a missing class, sets the flag to
        // false.
        try {
            // load the Fragment class
            Class<?> foundClass = Class.forName("androidx.fragment.app.Fragment");
            // create instance
            Object obj = foundClass.newInstance();

            if (obj != null) {
                androidXAvailable = true;
            }
        } catch (Exception e) {
            LogUtils2.debugLog(TAG, "isAndroidX Exception:" + e);
            androidXAvailable = false;
        }
        LogUtils2.logCtrlDebug(TAG, "initAndroidX : " + androidXAvailable);
    }

    public boolean isAndroidX() {
        return androidXAvailable;
    }

    /**
     * Only turns on debug logging through LogUtils2.
     */
    public void flushLogs() {
        LogUtils2.enableDebug();
    }

    public String getFeatureType() {
        return featureType;
    }

}
