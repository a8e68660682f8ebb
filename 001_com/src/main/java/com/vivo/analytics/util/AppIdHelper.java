package com.vivo.analytics.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The report app ids registered in this process, each with its app key, and the current one.
 * Every app id reports for this app, so its version is the app's version.
 */
public final class AppIdHelper {
    private static final Map<String, String> APP_KEYS = new ConcurrentHashMap<>();
    private static volatile String sAppId = "";
    private static Context sContext;

    private AppIdHelper() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static void setAppId(String appId) {
        sAppId = appId == null ? "" : appId;
    }

    public static Set<String> getAppIds() {
        return APP_KEYS.keySet();
    }

    public static void saveAppInfo(String appId, String appKey) {
        APP_KEYS.put(appId, appKey == null ? "" : appKey);
        if (sAppId.isEmpty()) {
            sAppId = appId;
        }
    }

    public static void removeAppId(String appId) {
        APP_KEYS.remove(appId);
    }

    public static boolean isAppInitialized(String appId) {
        return appId != null && APP_KEYS.containsKey(appId);
    }

    public static String getAppVersion(String appId) {
        PackageInfo info = packageInfo();
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getAppVersionName(String appId) {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo() {
        if (sContext == null) {
            return null;
        }
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
