/*
 * Builds the request parameters shared by the app's HTTP calls and picks server base addresses.
 * getCommonParams gathers device identifiers, system properties, the model and the app version,
 * adding account credentials only when asked and logged in. getBaseNluUrl picks a host from
 * SettingEngine's debug state and configured test host.
 */
package com.vivo.agentsdk.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/***
 * 网络请求工具类
 *
 */

public class HttpUtils {
    /**
     * These base addresses are public, static and not final, so other code can reassign them at
     * run time.
     */
    public static String BASE_URL = "https://assistant-uc.example/";
    public static String BASE_IOT_URL = "https://iot.example/";
    public static String BASE_IOT_URL_TEST = "https://iot-test.example/";
    public static String BASE_TEST_URL = "http://mock-api.com/MOCK_PROJECT_ID.mock/";
    public static String QUICK_BASE_URL = "https://content-api.example/";
    public static String PLUGIN_DOWNLOAD_BASE_URL = "";
    /**
     * Cached version name; reset to empty after a failure so the next call retries the lookup.
     */
    private static String mVersionName = "";

    public static Map<String, String> getCommonParams(Context context, boolean needToken) {
        Map<String, String> params = new HashMap<>();
        params.put("imei", AppStoreImeiUtils.getImei());
        params.put("sysVer", AppStoreImeiUtils.getSystemProperties("ro.build.version.bbk", ""));
        params.put("product", getProductName());
        params.put("model", Build.MODEL);
        params.put("appVer", getVersionName(context));
        // openId and token are added only when needToken is true and the user is logged in;
        // otherwise the map holds just the five device fields.
        if (AccountUtils.isLogin(context) && needToken) {
            params.put("openId", AccountUtils.getOpenid(context));
            params.put("token", AccountUtils.getToken(context));
        }
        return params;
    }

    public static String getProductName() {
        // Tries one system property and falls back to a second when the first yields the default
        // "unknown"; if both are absent the result stays "unknown".
        String productName = AppStoreImeiUtils.getSystemProperties("ro.product.model.bbk", "unknown");
        if ("unknown".equals(productName)) {
            productName = AppStoreImeiUtils.getSystemProperties("ro.vivo.product.model", "unknown");
        }
        return productName;
    }

    public static String getVersionName(Context context) {
        try {
            if (TextUtils.isEmpty(mVersionName)) {
                mVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
        } catch (Exception e) {
            mVersionName = "";
        }
        return mVersionName;
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // Not cached, unlike the version name; any lookup failure returns 0.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    public static String getBaseNluUrl() {
        // Debug mode uses the configured test host when it is non-empty, else the IOT test base;
        // outside debug mode it is always BASE_IOT_URL.
        if (SettingEngine.getInstance().isDebug()) {
            if (!TextUtils.isEmpty(SettingEngine.getInstance().getNluTestHost())) {
                return SettingEngine.getInstance().getNluTestHost();
            }
            return HttpUtils.BASE_IOT_URL_TEST;
        } else {
            return HttpUtils.BASE_IOT_URL;
        }
    }
}
