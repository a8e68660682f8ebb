/*
 * Collects device, app and network identifiers and attaches them to outgoing request parameters,
 * either into a Map (fillParams) or as query text (appendParams). init must run first. It captures
 * the application Context and restores the IMEI and storage id from PreferenceStore. On SDK levels
 * above 28 it also resolves four reflective methods of an identifier class and decides whether the
 * extra ids are available. The getters return a cached value when it is set and not "unknown";
 * otherwise they query the system and, on success, write both the static field and
 * PreferenceStore, so later calls and later processes reuse it.
 */
package com.vivo.aisdk.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.fbe.FbeCompat;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 获取手机的各种参数工具类
 */
public final class DeviceParamsUtils {
    /**
     * Set by init; getImei and the version and package getters dereference it, so those calls need
     * init to have run.
     */
    private static volatile Context appContext;
    /**
     * "unknown" marks a value not yet obtained; getImei and getEmmcId query again whenever they
     * see it or an empty string.
     */
    private static String imei = "unknown";
    private static String emmcId = "unknown";
    /**
     * Decided once in init; it gates whether fillParams and appendParams add the oaid, vaid and
     * aaid entries.
     */
    private static boolean oaidSupported;
    private static String oaid = "unknown";
    private static String vaid = "unknown";
    private static String aaid = "unknown";
    /**
     * Stays null when the lookup fails before reaching it. The later invoke then throws and is
     * caught, so the id getters fall back to their cached values.
     */
    private static Method isSupportedMethod;
    private static Method getOaidMethod;
    private static Method getVaidMethod;
    private static Method getAaidMethod;

    public static void init() {
        appContext = FbeCompat.getGlobalContext();
        imei = PreferenceStore.getString2("imei", "unknown");
        emmcId = PreferenceStore.getString2("emmcId", "unknown");
        // The identifier lookup runs only above API 28; on older releases the flag stays false and
        // the three ids keep "unknown".
        if (Build.VERSION.SDK_INT > 28) {
            try {
                Class<?> clz = Class.forName("com.vivo.d.e");
                isSupportedMethod = clz.getMethod("isSupported", Context.class);
                getOaidMethod = clz.getMethod("getOAID", Context.class);
                getVaidMethod = clz.getMethod("getVAID", Context.class);
                getAaidMethod = clz.getMethod("getAAID", Context.class);
            } catch (ClassNotFoundException e) {
                AiLogger.warnWithTag("HttpParamsUtils", "load IdentifierManager failed "
                        + e);
            } catch (NoSuchMethodException e) {
                AiLogger.warnWithTag("HttpParamsUtils", "load method in IdentifierManager failed"
                        + e);
            }
            oaidSupported = isOaidSupported();
            // Cached ids are restored only when supported; fillParams and appendParams refresh
            // them on every build.
            if (oaidSupported) {
                oaid = PreferenceStore.getString2("oaid", "unknown");
                vaid = PreferenceStore.getString2("vaid", "unknown");
                aaid = PreferenceStore.getString2("aaid", "unknown");
            }
        }
    }

    /**
     * A cached value that is neither empty nor "unknown" is returned without touching
     * TelephonyManager. Otherwise getImei(int) for slot 0 is looked up by reflection. A non-null
     * answer is cached in memory and in PreferenceStore. A null answer or any exception, including
     * an unset appContext, returns "unknown" and leaves the cache unchanged.
     */
    public static String getImei() {
        String result = imei;
        if (TextUtils.isEmpty(result) || "unknown".equals(result)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) appContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager == null) {
                    // Returns the unchanged cached value, which at this point is empty or
                    // "unknown".
                    return result;
                }
                @SuppressLint("MissingPermission")
                Method method = telephonyManager.getClass().getDeclaredMethod("getImei", int.class);
                String subImei = (String) method.invoke(telephonyManager, 0);
                if (subImei != null) {
                    imei = subImei;
                    result = subImei;
                    PreferenceStore.putString("imei", imei);
                } else {
                    AiLogger.warnWithTag("HttpParamsUtils", "getImei fail, imei is null!");
                    result = "unknown";
                }
            } catch (Exception e) {
                AiLogger.errorWithTag("HttpParamsUtils", "getImei error! " + e);
                result = "unknown";
            }
        }
        return result;
    }

    /**
     * Calls a static FtDeviceInfo method found by reflection on API 28 and later. Any failure,
     * including a missing class, gives an empty string, so getEmmcId moves on to its next source;
     * getUfsId works the same way.
     */
    private static String getEmmcIdFromFtDevice() {
        if (Build.VERSION.SDK_INT < 28) {
            return "";
        }
        String result = "";
        try {
            Class cls = Class.forName("android.util.FtDeviceInfo");
            Method method = cls.getMethod("getEmmcId");
            result = (String) method.invoke(null);
        } catch (Exception e) {
            AiLogger.warnWithTag("HttpParamsUtils", "getEmmcIdForAndroidP failed " + e);
        }
        return result;
    }

    private static String getUfsId() {
        if (Build.VERSION.SDK_INT < 28) {
            return "";
        }
        String result = "";
        try {
            Class cls = Class.forName("android.util.FtDeviceInfo");
            Method method = cls.getMethod("getUFSId");
            result = (String) method.invoke(null);
        } catch (Exception e) {
            AiLogger.warnWithTag("HttpParamsUtils", "getUFSIdForAndroidP failed " + e);
        }
        return result;
    }

    /**
     * Sources are tried in order until one is non-empty: the UFS id, then the eMMC id from
     * FtDeviceInfo (API 28+), then the first line of /sys/ufs/ufsid, then the mmcblk0 cid file.
     * Only a non-empty result is cached and persisted; otherwise "unknown" is returned and the
     * next call probes again.
     */
    public static String getEmmcId() {
        String result = emmcId;
        if (TextUtils.isEmpty(result) || "unknown".equals(result)) {
            String id = null;
            if (Build.VERSION.SDK_INT >= 28) {
                id = getUfsId();
                if (TextUtils.isEmpty(id)) id = getEmmcIdFromFtDevice();
            }
            if (TextUtils.isEmpty(id)) id = readFileLine("/sys/ufs/ufsid");
            if (TextUtils.isEmpty(id)) {
                // readFileLine returns "" rather than null on failure, so trim cannot throw here.
                id = readFileLine("/sys/block/mmcblk0/device/cid").trim();
                AiLogger.warnWithTag("HttpParamsUtils", "getEmmcId error ");
            }
            if (TextUtils.isEmpty(id)) {
                result = "unknown";
            } else {
                result = id;
                emmcId = id;
                PreferenceStore.putString("emmcId", emmcId);
            }
        }
        return result;
    }

    /**
     * Milliseconds since boot, including deep sleep, as a decimal string; it differs on each call,
     * so each built request carries a fresh value.
     */
    private static String getElapsedRealtime() {
        long et = SystemClock.elapsedRealtime();
        AiLogger.warnWithTag("HttpParamsUtils", "et = " + et);
        return String.valueOf(et);
    }

    private static String getAppVersionCode() {
        String result = "unknown";
        Context context = appContext;
        // A version code of 0 is treated as unavailable and reported as "unknown".
        int version = PackageUtils.getVersionCode(context, context.getPackageName());
        if (version != 0) {
            result = String.valueOf(version);
        }
        return result;
    }

    private static String getAppVersionName() {
        String result = "unknown";
        Context context = appContext;
        String ver = PackageUtils.getVersionName(context, context.getPackageName());
        if (!TextUtils.isEmpty(ver)) {
            result = ver;
        }
        return result;
    }

    /**
     * Reads only the first line, trimmed. A missing, unreadable or empty file gives "". Both
     * readers are closed in finally, even when reading fails.
     */
    private static String readFileLine(String fileName) {
        String result = "";
        LineNumberReader rdr = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(fileName);
            rdr = new LineNumberReader(fileReader);
            String line = rdr.readLine();
            if (line != null) {
                result = line.trim();
            }
        } catch (Exception ex) {
            AiLogger.warnWithTag("HttpParamsUtils", "readFile " + fileName + " error! "
                    + ex.getMessage());
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (rdr != null) {
                try {
                    rdr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Width and height are joined with "*": 1080 and 2400 give "1080*2400".
     */
    private static String getScreenSize() {
        int width = SdkUtils.getScreenWidth();
        int height = SdkUtils.getScreenHeight();
        return new StringBuilder(16).append(width).append("*").append(height).toString();
    }

    private static String getAndroidId() {
        return Settings.System.getString(
                SdkGlobalHolder.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns "0" with no network, "2" on Wi-Fi, and "1" for any other available connection.
     */
    private static String getNetType() {
        String netType;
        if (SdkUtils.isNetworkAvailable()) {
            if (SdkUtils.isWifiConnected()) {
                netType = "2";
            } else {
                netType = "1";
            }
        } else {
            netType = "0";
        }
        return netType;
    }

    /**
     * Reports the version code of a fixed store package as text.
     */
    public static String getAppStoreVersion() {
        return String.valueOf(PackageUtils.getVersionCode(SdkGlobalHolder.getInstance().getContext()
                , "com.evmerel.appstore"));
    }

    /**
     * Reads the region property and falls back to a second property that defaults to "unknown".
     * The value is upper-cased and kept only if SdkUtils.isRegionSupported accepts it. A supported
     * comma list such as "in,bd" becomes "IN,BD", and only "IN" is returned; an unsupported value
     * returns null.
     */
    public static String getCountryIso() {
        String iso = SystemPropertyUtils.getSystemProperty("ro.product.country.region", null);
        if (TextUtils.isEmpty(iso)) {
            iso = SystemPropertyUtils.getSystemProperty("ro.product.customize.bbk", "unknown");
        }
        AiLogger.infoWithTag("HttpParamsUtils", "country iso = " + iso);
        String newIso = iso.toUpperCase();
        if (SdkUtils.isRegionSupported(newIso)) {
            if (newIso.contains(",")) {
                String[] country = newIso.split(",");
                iso = country[0];
            } else {
                iso = newIso;
            }
        } else {
            iso = null;
        }
        return iso;
    }

    public static boolean isOverseas() {
        // True only when the property is exactly "yes"; an unset property defaults to "no".
        return "yes".equals(SystemPropertyUtils.getSystemProperty("ro.vivo.product.overseas", "no"));
    }

    /**
     * When the provider says no or cannot be called, support is inferred from whether an "oaid"
     * value was ever stored. The sentinel default tells an absent key apart from a stored
     * "unknown".
     */
    private static boolean isOaidSupported() {
        boolean result = false;
        try {
            result = (boolean) isSupportedMethod.invoke(null, appContext);
        } catch (Exception e) {
            AiLogger.errorWithTag("HttpParamsUtils",
                    "getIdentifierIsSupportForAndroidQ failed " + e);
        }
        if (!result) {
            // 不支持时，以是否缓存过 oaid 为准
            return !"NOT_FOUND_KEY".equals(PreferenceStore.getString2("oaid", "NOT_FOUND_KEY"));
        }
        return result;
    }

    /**
     * Queries the provider on every call. A non-null answer replaces the cached field and is
     * persisted; a null answer or an exception keeps the previous value, which comes from
     * PreferenceStore or is "unknown". getVaid and getAaid follow the same pattern for their own
     * keys.
     */
    private static String getOaid() {
        String result = oaid;
        try {
            String value = (String) getOaidMethod.invoke(null, appContext);
            if (value != null) {
                oaid = value;
                result = value;
                PreferenceStore.putString("oaid", value);
            } else {
                AiLogger.warnWithTag("HttpParamsUtils", "getOAID failed, OAID is null ");
            }
        } catch (Exception e) {
            AiLogger.warnWithTag("HttpParamsUtils", "getOAIDForAndroidQ failed " + e);
        }
        AiLogger.warnWithTag("HttpParamsUtils", "OAID :" + result);
        return result;
    }

    private static String getVaid() {
        String result = vaid;
        try {
            String value = (String) getVaidMethod.invoke(null, appContext);
            if (value != null) {
                vaid = value;
                result = value;
                PreferenceStore.putString("vaid", value);
            } else {
                AiLogger.warnWithTag("HttpParamsUtils", "getVAID failed, VAID is null");
            }

        } catch (Exception e) {
            AiLogger.warnWithTag("HttpParamsUtils", "getVAIDForAndroidQ failed " + e);
        }
        return result;
    }

    private static String getAaid() {
        String result = aaid;
        try {
            String value = (String) getAaidMethod.invoke(null, appContext);
            if (value != null) {
                aaid = value;
                result = value;
                PreferenceStore.putString("aaid", value);
            } else {
                AiLogger.warnWithTag("HttpParamsUtils", "getAAID failed, AAID is null");
            }

        } catch (Exception e) {
            AiLogger.warnWithTag("HttpParamsUtils", "getAAIDForAndroidQ failed" + e);
        }
        return result;
    }

    /**
     * Changes the map in place. MapUtils strips internal keys first, then the standard entries
     * overwrite any caller values with the same names. "userId" is the exception: a caller value
     * is kept, and the app key is used only when that key is absent.
     */
    public static void fillParams(@NonNull Map<String, String> params) {
        // @NonNull is only a lint hint, so a null map is still ignored here.
        if (params == null) return;
        MapUtils.removeInternalKeys(params);
        params.put("imei", getImei());
        params.put("em", getEmmcId());
        params.put("model", Build.MODEL);
        params.put("product", Build.PRODUCT);
        params.put("elapsedtime", getElapsedRealtime());
        params.put("av", String.valueOf(Build.VERSION.SDK_INT));
        params.put("an", String.valueOf(Build.VERSION.RELEASE));
        params.put("cs", "0");
        params.put("sysVer", SystemPropertyUtils.getSystemProperty("ro.vivo.product.version",
                "unknown"));
        params.put("appVersion", getAppVersionCode());
        params.put("appVer", getAppVersionName());
        params.put("appPkgName", appContext.getPackageName());
        params.put("netType", getNetType());
        params.put("screensize", getScreenSize());
        params.put("androidId", getAndroidId());
        if (!params.containsKey("userId")) {
            params.put("userId", SdkGlobalHolder.getInstance().getAppKey());
        }
        // The three extra ids are added only above API 28, and only when init found them
        // supported.
        if (Build.VERSION.SDK_INT > 28) {
            if (oaidSupported) {
                params.put("oaid", getOaid());
                params.put("vaid", getVaid());
                params.put("aaid", getAaid());
            }
        }
    }

    /**
     * "?" is written only when the builder is empty; any existing content is followed by "&".
     * Caller values are appended as-is, without URL encoding.
     */
    public static void appendParams(@NonNull StringBuilder builder, @Nullable Map<String, String> params) {
        if (params != null && params.size() != 0 && !params.isEmpty()) {
            // Internal keys are removed from the caller's own map, so this call changes that map.
            MapUtils.removeInternalKeys(params);
            for (String key : params.keySet()) {
                if (builder.length() > 0) {
                    builder.append("&");
                    builder.append(key);
                    builder.append("=");
                    builder.append(params.get(key));
                } else {
                    builder.append("?");
                    builder.append(key);
                    builder.append("=");
                    builder.append(params.get(key));
                }
            }
        }

        // appendDefaultParams on an empty builder therefore produces text starting with "?imei=".
        if (builder.length() > 0) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        builder.append("imei=");
        builder.append(getImei());
        builder.append("&em=");
        builder.append(getEmmcId());
        builder.append("&model=");
        // Only the model is URL-encoded here: a model "X 90" becomes "X+90".
        builder.append(urlEncode(Build.MODEL));
        builder.append("&product=");
        builder.append(Build.PRODUCT);
        builder.append("&elapsedtime=");
        builder.append(getElapsedRealtime());
        builder.append("&av=");
        builder.append(String.valueOf(Build.VERSION.SDK_INT));
        builder.append("&an=");
        builder.append(String.valueOf(Build.VERSION.RELEASE));
        builder.append("&cs=0");
        builder.append("&sysVer=");
        builder.append(SystemPropertyUtils.getSystemProperty("ro.vivo.product.version",
                "unknown"));
        builder.append("&appVersion=");
        builder.append(getAppVersionCode());
        builder.append("&appVer=");
        builder.append(getAppVersionName());
        builder.append("&appPkgName=");
        builder.append(appContext.getPackageName());
        builder.append("&netType=");
        builder.append(getNetType());
        builder.append("&screensize=");
        builder.append(getScreenSize());
        builder.append("&androidId=");
        builder.append(getAndroidId());

        // The check searches all text built so far, so "userId" anywhere, as a key or inside a
        // value, suppresses the app-key entry.
        if (!builder.toString().contains("userId")) {
            builder.append("&userId=");
            builder.append(SdkGlobalHolder.getInstance().getAppKey());
        }

        if (Build.VERSION.SDK_INT > 28) {
            if (oaidSupported) {
                builder.append("&oaid=");
                builder.append(getOaid());
                builder.append("&vaid=");
                builder.append(getVaid());
                builder.append("&aaid=");
                builder.append(getAaid());
            }
        }
    }

    /**
     * Appends only the standard device block, with no caller pairs.
     */
    public static void appendDefaultParams(@NonNull StringBuilder builder) {
        appendParams(builder, null);
    }

    /**
     * Null or empty input is returned unchanged. UTF-8 encoding turns spaces into "+" and reserved
     * characters into %XX escapes. On failure it logs and returns the original text.
     */
    public static String urlEncode(String str) {
        String tack = str;
        if (TextUtils.isEmpty(str)) {
            return tack;
        }
        try {
            tack = URLEncoder.encode(str, "utf-8");
        } catch (Exception e) {
            AiLogger.warnWithTag("HttpParamsUtils", "encode fail!");
        }
        return tack;
    }
}
