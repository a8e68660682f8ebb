package com.vivo.vhome.utils;

import android.app.Application;
import android.content.Context;

/**
 * The application context for the static helpers, set by VHomeApplication when the process starts.
 * The helpers read it under several names; all of them hold the same application.
 */
public class AppContextHolder {
    public static Context context;
    public static Context appContext;
    public static Context sAppContext;
    public static Context sContext;
    public static Context activity;
    public static Application app;
    public static Application application;
    public static Application sApplication;

    // 下拉刷新最短展示时间（毫秒）
    public static final long MIN_REFRESH_DURATION = 800;
    public static long refreshDelay = MIN_REFRESH_DURATION;
    public static long minRefreshDelay = MIN_REFRESH_DURATION;

    // 配网路由器信息，由QuickAppStarter写入，插件通过IotDevPluginProxy读取
    public static String wifiSsid;
    public static String wifiPwd;
    public static String wifiCapabilities;
    public static String wifiBssid;
    public static int wifiFrequency;

    public static DelayedTaskHelper delayedTaskHelper = new DelayedTaskHelper();

    public static void init(Application application) {
        context = application;
        appContext = application;
        sAppContext = application;
        sContext = application;
        activity = application;
        app = application;
        AppContextHolder.application = application;
        sApplication = application;
    }

    /**
     * Closes the screens of a finished add-device flow, after the page that follows has shown. The
     * activity tracker of the main process overrides the steps; elsewhere they do nothing.
     */
    public static class DelayedTaskHelper {
        public String getString(int resId) {
            return context.getString(resId);
        }

        public void onConfigStart() {
        }

        public void onConfigDone() {
        }

        public void onPptNfcConfigDone() {
        }

        public void onAddSceneConfigDone() {
        }

        public void onPluginStarted() {
        }

        public static void runDelayedTask() {
            delayedTaskHelper.onConfigDone();
        }
    }
}
