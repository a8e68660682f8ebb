/*
 * Builds the parameter map that identifies the device, the app and, when asked, the logged-in
 * user, and chooses the IoT server address from the debug setting. getDeviceParams gathers these
 * values, using getDeviceModel for the model and getAppVersion for the version. The app version
 * name is held in a static field shared by all callers.
 */
package com.vivo.agentsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 部分功能描述: 获取设备信息
 */

public class DeviceInfoHelper {

    public static String baseUrl =  "https://account-api.example/";
    public static String mockBaseUrl = "http://mock-api.com/YOUR_PROJECT_ID.mock/";
    public static String contentBaseUrl = "https://app-content-api.example/";

    //设备管理
    public static String iotBaseUrl = "https://iot.example/";
    public static String iotTestBaseUrl = "https://iot-test.example/";

    public static String defaultValue = "";
    private static String cachedAppVersion = "";

    public static Map<String, String> getDeviceParams(Context context, boolean isNeedOpenIdAndToken) {
        Map<String, String> params = new HashMap();
        String imei = PhoneFeatureUtil.getImei();
        params.put("imei", imei);
        params.put("sysVer", DeviceUtils2.getSystemProperty("ro.build.version.bbk",""));
        params.put("product", getDeviceModel());
        params.put("model", Build.MODEL);
        params.put("appVer", getAppVersion(context));
        // Both conditions must hold. If either is false, the openId and token keys are left out of
        // the map rather than set to blank values.
        if (LoginUtil.isLogin(context) && isNeedOpenIdAndToken) {
            params.put("openId", LoginUtil.getOpenId(context));
            params.put("token", LoginUtil.getToken(context));
        }

        return params;
    }

    /**
     * Reads the second property only when the first returns the default "unknown". If both are
     * unset, the result is "unknown" itself.
     */
    public static String getDeviceModel() {
        String modelName = DeviceUtils2.getSystemProperty("ro.product.model.bbk", "unknown");
        if ("unknown".equals(modelName)) {
            modelName = DeviceUtils2.getSystemProperty("ro.vivo.product.model", "unknown");
        }

        return modelName;
    }

    public static String getAppVersion(Context context) {
        try {
            // The package lookup runs only while the cache is null or empty, so later calls reuse
            // the first version name that was found.
            if (TextUtils.isEmpty(cachedAppVersion)) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                cachedAppVersion = packageInfo.versionName;
            }
        } catch (Exception e) {
            // Clearing the cache after a failure means the next call tries the lookup again
            // instead of keeping a bad value.
            cachedAppVersion = "";
        }

        return cachedAppVersion;
    }

    /**
     * Unlike the version name, the version code is not cached. Any lookup failure returns 0.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {}
        return versionCode;
    }

    /**
     * When SettingEngine reports debug mode, the test host is used.
     */
    public static String getServerBaseUrl() {
        return SettingEngine.getInstance().isDebug() ? iotTestBaseUrl : iotBaseUrl;
    }

}
