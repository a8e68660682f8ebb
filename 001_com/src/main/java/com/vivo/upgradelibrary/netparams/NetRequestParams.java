/*
 * Builds the query-parameter maps sent with system-update checks, app-update checks and APK
 * downloads. Each branch of buildParams first calls initAppInfo, which stores the application
 * context and fills the static package name, version code, version name and APK path once from
 * PackageManager. Device fields that include the IMEI are cached in systemParamsCache or
 * appParamsCache only below Android Q and only when the IMEI is valid; each call works on a copy
 * and then adds per-call values such as locale, network type and elapsed time.
 * fillSharedProperties resolves preference-backed values through getParamValue and also writes
 * them to a shared preference store.
 */
package com.vivo.upgradelibrary.netparams;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgradeModelHelper;
import com.vivo.upgradelibrary.log.LogUtils2;
import com.vivo.upgradelibrary.log.Logger;
import com.vivo.upgradelibrary.prefs.PrefsEditor;
import com.vivo.upgradelibrary.prefs.SharedPreferencesManager;
import com.vivo.upgradelibrary.utils.CountryUtil;
import com.vivo.upgradelibrary.utils.DeviceInfo2;
import com.vivo.upgradelibrary.utils.DeviceUtils2;
import com.vivo.upgradelibrary.utils.Md5Utils2;
import com.vivo.upgradelibrary.utils.NetworkUtil;
import com.vivo.upgradelibrary.utils.SystemUtils2;
import com.vivo.upgradelibrary.utils.VaidUtils;
import com.vivo.upgradelibrary.utils.VersionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class NetRequestParams {
    public static String apkPath = null;
    /**
     * Once set, addCommonParams returns a copy of this map and ignores its argument.
     */
    private static Map appParamsCache = null;
    private static Context context = null;
    /**
     * Records the origin value of the most recent buildParams call.
     */
    private static int origin = -1;

    private static Map systemParamsCache;

    /**
     * vc, vn and vp start unset; initAppInfo fills only the ones still unset, so values assigned
     * earlier keep precedence.
     */
    public static int vc = -1;
    public static String vn;
    public static String vp;

    public enum RequestType {
        QuerySystemUpdateServer,
        QueryAppUpdateServer,
        DownloadApk
    }

    /**
     * Maps the request type to origin 0, 1 or 2 and builds without patch support or the manual
     * flag.
     */
    public static Map getParams(RequestType requestType, Context context2) {
        int i;
        switch (requestType) {
            case QuerySystemUpdateServer:
                i = 0;
                break;
            case QueryAppUpdateServer:
                i = 1;
                break;
            case DownloadApk:
                i = 2;
                break;
            default:
                return null;
        }
        return buildParams(requestType, context2, i, false, false);
    }

    /**
     * iOri is stored in origin and sent as "origin" for app-update and download requests;
     * isAllowPatch becomes supPatch and isCheckSelf becomes manual, each as "1" or "0".
     */
    public static Map buildParams(RequestType type, Context context2, int iOri, boolean isAllowPatch, boolean isCheckSelf) {
        origin = iOri;
        Map map = null;
        int i = 0;
        switch (type) {
            case QuerySystemUpdateServer:
                initAppInfo(context2);
                // A copy of the cache is used when one exists, so later additions never change the
                // cached map.
                Map copy = copyMap(null);
                Map map2 = systemParamsCache;
                if (map2 != null) {
                    map = copyMap(map2);
                }
                if (map == null) {
                    copy.put("an", Build.VERSION.RELEASE);
                    copy.put("av", Integer.toString(Build.VERSION.SDK_INT));
                    copy.put("appName", vp);
                    copy.put("app_version", Integer.toString(vc));
                    copy.put("verCode", Integer.toString(vc));
                    copy.put("verName", vn);
                    copy.put("model", SystemUtils2.getDeviceName());
                    copy.put("public_model", SystemUtils2.getDeviceName());
                    copy.put("cs", "0");
                    copy.put("pictype", "webp");
                    copy.put("pflag", Integer.toString(1));
                    copy.put("density", DeviceInfo2.getDisplayDensity(context));
                    copy.put("proName", DeviceInfo2.getDeviceModel());
                    String screenSize;
                    if (context == null) {
                        screenSize = "null";
                    } else {
                        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
                        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
                        // For example, a 1080 by 2400 display gives "1080_2400".
                        screenSize = String.format("%d_%d", Integer.valueOf(widthPixels), Integer.valueOf(heightPixels));
                    }
                    copy.put("screensize", screenSize);
                    copy.put("sdkVer", Integer.toString(519));
                    copy.put("sysVersion", new StringBuilder(40).append(DeviceInfo2.getDeviceModel()).append("_").append(DeviceInfo2.getRomVersion()).append("_").append(DeviceInfo2.getBbkVersionNumber()).append("_").append(DeviceInfo2.getHardwareVersion()).toString());
                    copy.put("radiotype", DeviceInfo2.getRadioTypeAbbr());
                    // From Android Q the map gets a vaid and an empty imei and is never cached, so
                    // it is rebuilt on every call; below Q the map is cached only when the IMEI is
                    // valid, so an invalid one is read again next time.
                    if (VersionUtils.isAndroidQOrAbove()) {
                        if (UpgradeModelHelper.getInstance().fileUtils != null) {
                            Map mapPutVaid = VaidUtils.putVaid(copy, "vaid");
                            mapPutVaid.put("imei", "");
                            map = mapPutVaid;
                        } else {
                            Logger.log("mAdapterAndroidQ is null ");
                            map = copy;
                        }
                    } else {
                        copy.put("imei", SystemUtils2.getImei(context));
                        if (SystemUtils2.isValidImei((String) copy.get("imei"))) {
                            systemParamsCache = copyMap(copy);
                        }
                        map = copy;
                    }
                }
                // These per-call values are added after any caching, so they are always current
                // and never stored in systemParamsCache.
                map.put("language", Locale.getDefault().getLanguage());
                map.put("nt", Integer.toString(NetworkUtil.getNetworkType(context)));
                map.put("sf", Integer.toString(DeviceInfo2.getSystemInt(context, "sf")));
                if (!DeviceUtils2.isInitialized(context)) {
                    DeviceUtils2.initialize(context);
                }
                map.put("elapsedtime", Long.toString(SystemClock.elapsedRealtime()));
                map.put("country", Locale.getDefault().getCountry());
                return map;
            case QueryAppUpdateServer:
                initAppInfo(context2);
                Map map3 = copyMap(null);
                // A one-key map passed to fillSharedProperties, which fills in the APK's own MD5
                // and saves it to preferences; it is read back as appMd5.
                HashMap map4 = new HashMap();
                String selfMd5Key = "vivo_upgrade_pref_app_self_md5";
                map4.put(selfMd5Key, null);
                fillSharedProperties(map4);
                Map mapAddCommonParams = addCommonParams(map3);
                if (!DeviceUtils2.isInitialized(context)) {
                    DeviceUtils2.initialize(context);
                }
                mapAddCommonParams.put("pkgName", vp);
                mapAddCommonParams.put("origin", Integer.toString(iOri));
                mapAddCommonParams.put("supPatch", isAllowPatch ? "1" : "0");
                mapAddCommonParams.put("appMd5", (String) map4.get(selfMd5Key));
                if (isCheckSelf) {
                    i = 1;
                }
                mapAddCommonParams.put("manual", String.valueOf(i));
                mapAddCommonParams.put("locale", Locale.getDefault().getLanguage());
                mapAddCommonParams.put("country", Locale.getDefault().getCountry());
                mapAddCommonParams.put("elapsedtime", Long.toString(SystemClock.elapsedRealtime()));
                mapAddCommonParams.put("nt", Integer.toString(NetworkUtil.getNetworkType(context)));
                mapAddCommonParams.put("countrycode", CountryUtil.getCountryCode());
                return mapAddCommonParams;
            // Uses the same common parameters as an app-update check but without pkgName,
            // supPatch, appMd5 and manual.
            case DownloadApk:
                initAppInfo(context2);
                Map mapAddCommonParams2 = addCommonParams(copyMap(null));
                mapAddCommonParams2.put("origin", Integer.toString(iOri));
                mapAddCommonParams2.put("locale", Locale.getDefault().getLanguage());
                mapAddCommonParams2.put("country", Locale.getDefault().getCountry());
                mapAddCommonParams2.put("elapsedtime", Long.toString(SystemClock.elapsedRealtime()));
                mapAddCommonParams2.put("nt", Integer.toString(NetworkUtil.getNetworkType(context)));
                mapAddCommonParams2.put("countrycode", CountryUtil.getCountryCode());
                return mapAddCommonParams2;
            default:
                return null;
        }
    }

    /**
     * Gives a shallow copy, or an empty map for null.
     */
    private static Map copyMap(Map map) {
        return map == null ? new HashMap() : new HashMap(map);
    }

    /**
     * Synchronized so concurrent callers fill the static fields once. It throws when both the
     * argument and the stored context are null, keeps the first application context it sees, and
     * returns early once all four fields are set. A PackageManager failure is logged and leaves
     * the fields unchanged.
     */
    private static synchronized void initAppInfo(Context context2) {
        boolean hasAppInfo;
        if (context2 != null || context != null) {
            if (context == null) {
                context = context2.getApplicationContext();
            }
            if (vc > 0 && !TextUtils.isEmpty(vn) && !TextUtils.isEmpty(vp) && !TextUtils.isEmpty(apkPath)) {
                hasAppInfo = true;
            } else {
                hasAppInfo = false;
            }
            if (!hasAppInfo) {
                Logger.log("CollectNetRequestParams", "getInputParams");
                PackageInfo packageInfo = null;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                } catch (Throwable throwable) {
                    LogUtils2.errorWithException("CollectNetRequestParams", "getInputParams info error ", throwable);
                }
                if (packageInfo != null) {
                    if (TextUtils.isEmpty(vp)) {
                        vp = packageInfo.packageName;
                    }
                    if (vc <= 0) {
                        vc = packageInfo.versionCode;
                    }
                    if (TextUtils.isEmpty(vn)) {
                        vn = packageInfo.versionName;
                    }
                    if (!(packageInfo.applicationInfo == null || !TextUtils.isEmpty(apkPath))) {
                        apkPath = packageInfo.applicationInfo.sourceDir;
                    }
                }
            } else {
                return;
            }
        } else {
            throw new IllegalArgumentException("context can't be null");
        }
    }

    /**
     * For each key, computes its value with getParamValue, saves it under that key and writes it
     * back into the map; all writes are committed together at the end, and an empty map does
     * nothing. Unrecognised keys get null.
     */
    private static void fillSharedProperties(Map map) {
        if (!map.isEmpty()) {
            PrefsEditor prefs = SharedPreferencesManager.getInstance().getPrefs("vivo_upgrade_prefs");
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String str = (String) entry.getKey();
                String string = null;
                if (TextUtils.isEmpty(null)) {
                    string = getParamValue(str);
                    prefs.putString(str, string);
                }
                Logger.log("CollectNetRequestParams", "getSharedProperties", "key:", str, "value:", string);
                entry.setValue(string);
            }
            prefs.commit();
        }
    }

    /**
     * Fills model, Android version, app version, sdkVersion and ssv, where ssv is "000000" without
     * an APK path and otherwise the APK's digest converted by Md5Utils2.hashToLong.
     */
    private static Map addCommonParams(Map map) {
        String signatureHash;
        Map map2 = null;
        Map mapCopyMap = appParamsCache != null ? copyMap(appParamsCache) : null;
        if (mapCopyMap != null) {
            return mapCopyMap;
        }
        if (map == null) {
            map = copyMap(null);
        }
        if (TextUtils.isEmpty(apkPath)) {
            signatureHash = "000000";
        } else {
            signatureHash = Long.toString(Md5Utils2.hashToLong(Md5Utils2.digestFile(new File(apkPath))));
        }
        map.put("model", SystemUtils2.getDeviceName());
        map.put("av", Integer.toString(Build.VERSION.SDK_INT));
        map.put("an", Build.VERSION.RELEASE);
        map.put("versionName", vn);
        map.put("sdkVersion", Integer.toString(519));
        map.put("versionCode", Integer.toString(vc));
        map.put("ssv", signatureHash);
        if (VersionUtils.isAndroidQOrAbove()) {
            if (UpgradeModelHelper.getInstance().fileUtils != null) {
                map2 = VaidUtils.putVaid(map, "vaid");
                map2.put("imei", "");
            } else {
                Logger.log("mAdapterAndroidQ is null ");
                map2 = map;
            }
        } else {
            // Caching stores a copy, so later additions by the caller do not reach appParamsCache.
            map.put("imei", SystemUtils2.getImei(context));
            if (!SystemUtils2.isValidImei((String) map.get("imei"))) {
                map2 = map;
            } else {
                if (map == null) {
                    appParamsCache = null;
                } else {
                    appParamsCache = copyMap(map);
                }
                map2 = map;
            }
        }
        return map2;
    }

    /**
     * Recognises four preference keys and returns null for any other. The signature key gives the
     * digest converted to a long, while the self key gives the Md5Utils2.getFileMd5 string; both
     * give "000000" without an APK path.
     */
    public static String getParamValue(String paramName) {
        Logger.log("CollectNetRequestParams", "getTimeCostParam", "paramName:", paramName);
        if ("vivo_upgrade_pref_emmc_id".equals(paramName)) {
            return SystemUtils2.getStorageId();
        }
        if ("vivo_upgrade_pref_apk_signature_md5".equals(paramName)) {
            if (TextUtils.isEmpty(apkPath)) {
                return "000000";
            }
            return Long.toString(Md5Utils2.hashToLong(Md5Utils2.digestFile(new File(apkPath))));
        } else if ("vivo_upgrade_pref_model_imei".equals(paramName)) {
            return SystemUtils2.getImei(context);
        } else {
            if (!"vivo_upgrade_pref_app_self_md5".equals(paramName)) {
                return null;
            }
            if (TextUtils.isEmpty(apkPath)) {
                return "000000";
            }
            return Md5Utils2.getFileMd5(apkPath);
        }
    }
}
