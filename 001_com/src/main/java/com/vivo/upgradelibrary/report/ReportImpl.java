/*
 * Sends usage and failure reports as HTTP GET requests on a worker thread. ReportParams2 is copied
 * into a ReportData, and a BuriedTask is posted when the device is not overseas or
 * UpgradeModelBuilder.notifyFlag is set. The task calls buildBuriedUrl, which joins the configured
 * base address with the parameters from buildParams and may encode the result, and then httpGet,
 * which returns the body only on HTTP 200.
 */
package com.vivo.upgradelibrary.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.security.SecurityCipher;
import com.vivo.upgradelibrary.UpgradeModelBuilder;
import com.vivo.upgradelibrary.UpgradeModelConfig;
import com.vivo.upgradelibrary.UpgradeModelHelper;
import com.vivo.upgradelibrary.log.LogUtils2;
import com.vivo.upgradelibrary.log.Logger;
import com.vivo.upgradelibrary.netparams.NetRequestParams;
import com.vivo.upgradelibrary.netparams.UrlBuilder;
import com.vivo.upgradelibrary.netparams.UrlConnectionHelper;
import com.vivo.upgradelibrary.utils.CountryUtil;
import com.vivo.upgradelibrary.utils.NetworkUtil;
import com.vivo.upgradelibrary.utils.SystemUtils2;
import com.vivo.upgradelibrary.utils.VersionUtils;
import com.vivo.upgradelibrary.utils.WorkerThreadUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ReportImpl implements ReportHandler, ReportDispatcher {
    static final String LOG_TAG = "com.vivo.upgradelibrary.a.c";

    @Override
    public final void report(Context context, ReportParams2 params) {
        reportWithDelay(context, params, 0);
    }

    @Override
    public final void reportWithDelay(Context context, ReportParams2 params, long delay) {
        if (params == null) {
            return;
        }
        ReportData data = new ReportData.Builder().setOrigin(params.origin).setTargetVerCode(params.targetVerCode)
                .setLevel(params.level).setManual(params.manual).setFailedType(params.failedType)
                .setReason(params.reason).setDownloadUrl(params.downloadUrl).build();
        data.requestUrl = params.requestUrl;
        data.wlanUpgrade = params.wlanUpgrade;
        report(context, data, delay);
    }

    @Override
    public final void report(Context context, ReportData data) {
        if (context != null && data != null) report(context, data, 0);
        return;
    }

    @Override
    public final void report(Context context, ReportData data, long delay) {
        if (context != null && data != null) {
            if (!CountryUtil.isOverseas() || UpgradeModelBuilder.notifyFlag) {
                if (NetworkUtil.isNetworkConnected(UpgradeModelHelper.getContext())) {
                    WorkerThreadUtils.post(createTask(context, data));
                    return;
                }
                Logger.log(LOG_TAG, "handleMessage:", "network unconnected...");
                if (delay > 0) {
                    WorkerThreadUtils.postDelayed(createTask(context, data), delay);
                    return;
                }
                return;
            }
            Logger.log(LOG_TAG, "it's overSea environment and close report");
        }
    }

    private Runnable createTask(Context context, ReportData data) {
        return new BuriedTask(this, context, data);
    }

    /**
     * Returns null on any non-200 code or exception. The finally block disconnects whenever a
     * connection was opened.
     */
    static String httpGet(String url) {
        String result = null;
        HttpURLConnection connection = null;
        Logger.log(LOG_TAG, "doHttpGetRequest start", "url:", url);
        try {
            connection = UrlConnectionHelper.openConnection3(url);
            int responseCode = connection.getResponseCode();
            Logger.log(LOG_TAG, "doHttpGetRequest responseCode =", Integer.valueOf(responseCode));
            if (responseCode == 200) {
                result = UrlConnectionHelper.readResponseData(connection);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(LOG_TAG, "doHttpGetRequest Exception");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            Logger.log(LOG_TAG, "doHttpGetRequest:", result);
        }
        return result;
    }

    /**
     * Returns null when no base address is configured or when buildParams fails. Once security is
     * initialized, the URL is encoded with SecurityCipher, and it is sent unencoded if encoding
     * throws.
     */
    static String buildBuriedUrl(Context context, ReportData data) {
        String urlString = UpgradeModelConfig.getInstance().name;
        if (TextUtils.isEmpty(urlString)) {
            return null;
        }
        Map<String, String> map = buildParams(context, data);
        if (map == null) {
            return null;
        }
        Logger.log(LOG_TAG, "getBuriedUrl", "url:", urlString, "params:", map);
        UrlBuilder builder = new UrlBuilder(urlString, map);
        if (!UpgradeModelHelper.isSecurityInit) {
            return builder.build();
        }
        SecurityCipher securityCipher = new SecurityCipher(UpgradeModelHelper.getContext());
        String urlResult = builder.build();
        try {
            return securityCipher.encodeUrl(urlResult);
        } catch (Throwable throwable) {
            Logger.log(LOG_TAG, "getBuriedUrl() encode url failed.", throwable);
            return urlResult;
        }
    }

    /**
     * Returns null when the app's own package info cannot be read. On Android Q or above it sends
     * the vaid, oaid and aaid values with a null imei, or no device ids at all when fileUtils is
     * missing; below Q it sends the imei.
     */
    private static Map<String, String> buildParams(Context context, ReportData data) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable e) {
            LogUtils2.errorWithException(LOG_TAG, "getInputParams info error ", e);
            info = null;
        }
        if (info == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("model", SystemUtils2.getDeviceName());
        map.put("an", Build.VERSION.RELEASE);
        map.put("av", Integer.toString(Build.VERSION.SDK_INT));
        map.put("ssv", NetRequestParams.getParamValue("vivo_upgrade_pref_apk_signature_md5"));
        map.put("targetVerCode", Integer.toString(data.targetVerCode));
        map.put("manual", data.manual ? "1" : "0");
        map.put("origin", Integer.toString(data.origin));
        map.put("level", Integer.toString(data.level));
        map.put("versionName", info.versionName);
        map.put("versionCode", Integer.toString(info.versionCode));
        map.put("sdkVer", Integer.toString(519));
        map.put("pkgName", info.packageName);
        map.put("locale", Locale.getDefault().getLanguage());
        map.put("country", Locale.getDefault().getCountry());
        map.put("elapsedtime", Long.toString(SystemClock.elapsedRealtime()));
        map.put("nt", String.valueOf(NetworkUtil.getNetworkType(context)));
        map.put("countrycode", CountryUtil.getCountryCode());
        if (VersionUtils.isAndroidQOrAbove()) {
            if (UpgradeModelHelper.getInstance().fileUtils != null) {
                map.put("vaid", UpgradeModelHelper.getInstance().fileUtils.getVaid());
                map.put("oaid", UpgradeModelHelper.getInstance().fileUtils.getOaid());
                map.put("aaid", UpgradeModelHelper.getInstance().fileUtils.getAaid());
                map.put("imei", null);
            } else {
                Logger.log("Reportimpl: mAdapterAndroidQ is null !! ");
            }
        } else {
            map.put("imei", SystemUtils2.getImei(context));
        }
        // Fields that an origin does not use are left out of the map rather than sent empty.
        if (data.origin == 14) {
            map.put("wlanUpgrade", data.wlanUpgrade);
        } else if (data.origin == 105) {
            map.put("failed_type", data.failedType);
            map.put("reason", data.reason);
            map.put("request_url", data.requestUrl);
        } else if (data.origin == 106) {
            map.put("failed_type", data.failedType);
            map.put("reason", data.reason);
            map.put("download_url", data.downloadUrl);
        } else if (data.origin == 107) {
            map.put("failed_type", data.failedType);
            map.put("reason", data.reason);
        }
        return map;
    }
}
