/*
 * Gathers device, system, app and network details and attaches them as request parameters to a
 * map, a URL query string or a JSON body. Static fields cache each hard-to-get identifier, and
 * each is also persisted through SPUtils, so one value found once is reused across calls and
 * process restarts. init must run first: it sets the shared application context, reloads the
 * persisted values, and on API levels above 28 binds the identifier methods by reflection and
 * decides whether those identifiers are sent. The three appendHttpParams variants then call the
 * same getters and add the same keys in the same order.
 */
package com.vivo.aisdk.support;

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
import com.vivo.analytics.gaid.GaidUtils;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HttpParamsUtils {
    private static final String TAG = "HttpParamsUtils";

    /**
     * Sentinel used both as the starting value of every cache and as the result when a lookup
     * fails; the getters compare against its literal text to decide whether to retry.
     */
    private static final String UNKNOWN = "unknown";
    private static final String VAID_KEY = "vaid";
    private static final String AAID_KEY = "aaid";
    private static final String EMMCID = "emmcId";
    private static final String OAID_KEY = "oaid";
    private static final String SOFTWARE_VERSION_KEY = "persist.vivo.build.version";
    private static final String SOFTWARE_VER_KEY = "ro.vivo.product.version";
    private static final String IMEI = "imei";

    /**
     * Cached identifiers, reloaded from preferences in init; getImei and getEmmcId overwrite them
     * only when a lookup succeeds.
     */
    private static String sImei = UNKNOWN;
    private static String sEmmcId = UNKNOWN;

    /**
     * Set only by init; it gates whether the three identifier keys are added by every
     * appendHttpParams variant.
     */
    private static boolean sSuppporIdentifier;
    private static String sOaid = UNKNOWN;
    private static String sVaid = UNKNOWN;
    private static String sAaid = UNKNOWN;
    /**
     * Set in init and read by most getters; getPackageName dereferences it directly, so calls made
     * before init fail there.
     */
    private static volatile Context sAppContext;

    /**
     * Stay null until loadIdentifierManager binds them; a null one makes its invoke throw, which
     * each caller catches and answers from its cache.
     */
    private static Method sIsSupport;
    private static Method sGetOaid;
    private static Method sGetVaid;
    private static Method sGetAaid;

    private static final String IS_OVERSEAS = "ro.vivo.product.overseas";
    private static final String PRODUCT_COUNTRY_KEY = "ro.product.customize.bbk";

    /**
     * Default passed when reading the OAID preference, so a result equal to it means no OAID was
     * ever stored.
     */
    private static final String UNKNOW_KEY = "NOT_FOUND_KEY";

    /**
     * Written by the background thread started in initAdvertisingId and still "unknown" until that
     * thread finishes.
     */
    private static String sAdvertisingId = "unknown";
    private static final String PACKAGE_GMS = "com.google.android.gms";
    private static final String ACTION_GMS_IDENTIFIER_SERVICE =
            "com.google.android.gms.ads.identifier.service.START";

    /**
     * Order matters: the context must be set before isSupportIdentifier invokes sIsSupport with
     * it, and loadIdentifierManager must bind the methods before that call.
     */
    public static void init() {
        sAppContext = FbeCompat.getGlobalContext();
        sImei = SPUtils.readSp(IMEI, UNKNOWN);
        sEmmcId = SPUtils.readSp(EMMCID, UNKNOWN);

        // Identifier handling runs only on API level 29 and above; on lower levels
        // sSuppporIdentifier stays false and the oaid, vaid and aaid keys are never added.
        if (Build.VERSION.SDK_INT > 28) {
            loadIdentifierManager();
            sSuppporIdentifier = isSupportIdentifier();
            if (sSuppporIdentifier) {
                sOaid = SPUtils.readSp(OAID_KEY, UNKNOWN);
                sVaid = SPUtils.readSp(VAID_KEY, UNKNOWN);
                sAaid = SPUtils.readSp(AAID_KEY, UNKNOWN);

            }
        }

        // Runs last; it returns early unless the device reports itself overseas and the component
        // exists.
        initAdvertisingId(sAppContext);
    }
    /**
     * Both checks run on the calling thread, and only the lookup itself moves to a new thread, so
     * this returns before sAdvertisingId is filled; any exception there is logged and the value
     * stays as it was.
     */
    public static void initAdvertisingId(final Context context) {
        if (!isOverseas()) {
            return;
        }
        boolean isGmsDeviceEnable = PackageUtils.isComponentExists(context,
                ACTION_GMS_IDENTIFIER_SERVICE, PACKAGE_GMS);
        if (!isGmsDeviceEnable) {
            LogUtils.w(TAG,
                    "check component not exists " + PACKAGE_GMS + " : " + ACTION_GMS_IDENTIFIER_SERVICE);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    sAdvertisingId = GaidUtils.getAdId(context);
                } catch (Exception e) {
                    LogUtils.e(TAG, "initAdvertisingId error: " + e);
                }
            }
        }).start();

    }

    public static String getAdvertisingId() {

        return sAdvertisingId;
    }




    /**
     * Returns the cache when it holds a real value; otherwise it reads slot 0 through the hidden
     * getImei(int) method by reflection. A non-null result is cached and persisted; null or an
     * exception yields "unknown" and leaves the cache alone, so the next call tries again.
     */
    public static String getImei() {
        String imei = UNKNOWN;
        if (!TextUtils.isEmpty(sImei) && !"unknown".equals(sImei)) {
            return sImei;
        }

        try {
            TelephonyManager tm = (TelephonyManager) sAppContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the service the current cache is returned, which at this point is empty or
            // "unknown".
            if (tm == null) {
                return sImei;
            }
            Method method = tm.getClass().getDeclaredMethod("getImei", int.class);
            imei = (String) method.invoke(tm, 0);

            if (imei != null) {
                sImei = imei;
                // imei 持久化
                SPUtils.writeSp(IMEI, imei);
            } else {
                imei = UNKNOWN;
                LogUtils.i(TAG, "getImei fail, imei is null!");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getImei error! " + e);
        }

        return imei;
    }

    /**
     * Both FtDeviceInfo readers return an empty string below API 28, or when the class or method
     * cannot be reached, which tells getEmmcId to try its next source.
     */
    private static String getEmmcIdForAndroidP() {
        if (Build.VERSION.SDK_INT < 28) {
            return "";
        }

        String emmcId = "";

        try {
            Class<?> deviceInfoClass = Class.forName("android.util.FtDeviceInfo");
            Method method = deviceInfoClass.getMethod("getEmmcId");
            emmcId = (String) method.invoke(null);
        } catch (Exception e) {
            LogUtils.i(TAG, "getEmmcIdForAndroidP failed " + e);
        }

        return emmcId;
    }

    private static String getUFSIdForAndroidP() {
        if (Build.VERSION.SDK_INT < 28) {
            return "";
        }

        String ufsId = "";

        try {
            Class<?> deviceInfoClass = Class.forName("android.util.FtDeviceInfo");
            Method method = deviceInfoClass.getMethod("getUFSId");
            ufsId = (String) method.invoke(null);
        } catch (Exception e) {
            LogUtils.i(TAG, "getUFSIdForAndroidP failed " + e);
        }

        return ufsId;
    }

    /**
     * Reads the first line of the UFS id file and falls back to the block device's cid file when
     * that is empty; readFile never returns null, so the trim is safe. The message is logged
     * whenever the fallback is taken.
     */
    private static String getUfsId() {
        String ufsId = readFile("/sys/ufs/ufsid");
        if (TextUtils.isEmpty(ufsId)) {
            ufsId = readFile("/sys/block/mmcblk0/device/cid").trim();

            LogUtils.i(TAG, "getEmmcId error ");
        }

        return ufsId;
    }

    /**
     * Tries sources in this order until one gives a non-empty value: the FtDeviceInfo UFS id (API
     * 28 and above), the FtDeviceInfo eMMC id, then the sysfs files. Only a found value is cached
     * and persisted; "unknown" is returned uncached, so later calls retry every source.
     */
    public static String getEmmcId() {
        String emmcId = null;

        if (!TextUtils.isEmpty(sEmmcId) && !"unknown".equals(sEmmcId)) {
            return sEmmcId;
        }

        if (Build.VERSION.SDK_INT >= 28) {
            emmcId = getUFSIdForAndroidP();
            if (TextUtils.isEmpty(emmcId)) {
                emmcId = getEmmcIdForAndroidP();
            }
        }

        if (TextUtils.isEmpty(emmcId)) {
            emmcId = getUfsId();
        }

        if (TextUtils.isEmpty(emmcId)) {
            emmcId = UNKNOWN;
        } else {
            sEmmcId = emmcId;

            SPUtils.writeSp(EMMCID, emmcId);
        }

        return emmcId;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    /**
     * Milliseconds since boot, sleep included, from SystemClock.elapsedRealtime, sent as a decimal
     * string.
     */
    public static String getElapsedTime() {
        long et = SystemClock.elapsedRealtime();
        LogUtils.i(TAG, "et = " + et);
        
        return String.valueOf(et);
    }

    /**
     * A missing or empty first property falls through to the second, whose default is "unknown".
     */
    public static String getSoftwareVersion() {
        String ver = SystemPropertiesUtils.getSystemProperty(SOFTWARE_VERSION_KEY, null);

        if (!TextUtils.isEmpty(ver)) {
            return ver;
        }
        
        ver = SystemPropertiesUtils.getSystemProperty(SOFTWARE_VER_KEY, UNKNOWN);
        
        return ver;
    }

    /**
     * A version code of 0 is treated as unavailable and reported as "unknown".
     */
    public static String getAppVersionCode() {
        int versionCode = PackageUtils.getVersionCode(sAppContext);
        if (versionCode != 0) {
            return String.valueOf(versionCode);
        }
        return UNKNOWN;
    }

    public static String getAppVersionName() {
        String versionName = PackageUtils.getVersionName(sAppContext);
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        return UNKNOWN;
    }

    public static String getSDKVersionCode() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getSDKVersionName() {
        return String.valueOf(Build.VERSION.RELEASE);
    }

    public static String getPackageName() {
        return sAppContext.getPackageName();
    }

    /**
     * Returns only the first line, trimmed, or "" when the file is missing, unreadable or empty;
     * errors are logged, not thrown.
     */
    private static String readFile(String file) {
        String ret = "";
        LineNumberReader input = null;
        FileReader fr = null;
        try {
            fr = new FileReader(file);
            input = new LineNumberReader(fr);
            String content = input.readLine();
            if (content != null) {
                ret = content.trim();
            }
        } catch (Exception e) {
            LogUtils.i(TAG, "readFile " + file + " error! " + e.getMessage());
        } finally {
            // Both readers are closed separately so a failure closing one does not stop the other
            // from being closed.
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return ret;
    }

    /**
     * Formatted as width*height, for example 1080 and 2400 give "1080*2400".
     */
    public static String getScreenSize() {
        return Utils.getScreenWidth() + "*" + Utils.getScreenHeight();
    }
    
    public static String getAndroidId() {
        return Settings.System.getString(SdkGlobalHolder.getInstance().getContext().getContentResolver(),
                Settings.System.ANDROID_ID);
    }
    
    /**
     * "0" when no network is connected, "2" when Wi-Fi is connected, "1" for any other connection.
     */
    public static String getNetworkType() {
        if (!Utils.isNetworkConnected()) {
            return "0";
        }
        
        return Utils.isWifiConnected() ? "2" : "1";
    }
    
    /**
     * Unlike getAppVersionCode, a 0 result is sent as "0" and not replaced with "unknown".
     */
    public static String getAppStoreVersionCode() {
        int versionCode = PackageUtils.
                getVersionCode(SdkGlobalHolder.getInstance().getContext(), "com.evmerel.appstore");
        return String.valueOf(versionCode);
    }

    /**
     * Same two-step fallback as getSoftwareVersion: the region property first, then
     * PRODUCT_COUNTRY_KEY with "unknown" as default.
     */
    private static String getCountryCode() {
        String iso = SystemPropertiesUtils.getSystemProperty("ro.product.country.region", null);
        if (!TextUtils.isEmpty(iso)) {
            return iso;
        }
        iso = SystemPropertiesUtils.getSystemProperty(PRODUCT_COUNTRY_KEY, UNKNOWN);
        return iso;
    }

    /**
     * Upper-cases the region and, if Utils accepts it, keeps only the first entry of a comma list;
     * for example "in,bd" becomes "IN,BD" and then "IN". A rejected code gives null.
     */
    public static String getCountryISO() {
        String marketRegion = getCountryCode();
        LogUtils.d(TAG, "country iso = " + marketRegion);
        String iso = marketRegion.toUpperCase();
        if (Utils.isValidCountryCode(iso)) {
            if (iso.contains(",")) {
                iso = iso.split(",")[0];
            }
        } else {
            iso = null;
        }

        return iso;
    }


    /**
     * True only when the property's value is exactly "yes"; an absent property defaults to "no".
     */
    public static boolean isOverseas() {
        return "yes".equals(SystemPropertiesUtils.getSystemProperty(IS_OVERSEAS, "no"));
    }

    /**
     * Methods are bound in order, and only a missing class or method is caught, so one missing
     * method leaves the earlier ones bound and the rest null.
     */
    public static void loadIdentifierManager() {
        try {
            Class<?> managerClass = Class.forName("com.vivo.identifier.IdentifierManager");

            sIsSupport = managerClass.getMethod("isSupported", Context.class);
            sGetOaid = managerClass.getMethod("getOAID", Context.class);
            sGetVaid = managerClass.getMethod("getVAID", Context.class);
            sGetAaid = managerClass.getMethod("getAAID", Context.class);

        } catch (ClassNotFoundException e) {
            LogUtils.i(TAG, "load IdentifierManager failed " + e);
        } catch (NoSuchMethodException e) {
            LogUtils.i(TAG, "load method in IdentifierManager failed" + e);
        }
    }

    /**
     * Asks the identifier manager first; if that fails or says no, support is still assumed when
     * an OAID was persisted earlier, so a value fetched once keeps being sent.
     */
    public static boolean isSupportIdentifier() {
        boolean  isSupport = false;
        try {
            isSupport = (boolean) sIsSupport.invoke(null, sAppContext);
        } catch (Exception e) {
            LogUtils.e(TAG, "getIdentifierIsSupportForAndroidQ failed " + e);
        }
        if (!isSupport) {
            isSupport = !UNKNOW_KEY.equals(SPUtils.readSp(OAID_KEY, UNKNOW_KEY));
        }

        return isSupport;
    }

    /**
     * Queries the manager on every call; a non-null answer replaces the cache and is persisted,
     * while null or an exception returns the cached value. getVAID and getAAID follow the same
     * pattern with their own caches and keys.
     */
    public static String getOAID() {
        String oaid = sOaid;

        try {
            oaid = (String) sGetOaid.invoke(null, sAppContext);
            if (oaid != null) {
                sOaid = oaid;

                SPUtils.writeSp(OAID_KEY, oaid);
            } else {
                oaid = sOaid;
                LogUtils.i(TAG, "getOAID failed, OAID is null ");
            }
        } catch (Exception e) {
            LogUtils.i(TAG, "getOAIDForAndroidQ failed " + e);
        }
        LogUtils.i(TAG, "OAID :" + oaid);
        return oaid;
    }

    public static String getVAID() {
        String vaid = sVaid;

        try {
            vaid = (String) sGetVaid.invoke(null, sAppContext);
            if (vaid != null) {
                sVaid = vaid;

                SPUtils.writeSp(VAID_KEY, vaid);
            } else {
                vaid = sVaid;
                LogUtils.i(TAG, "getVAID failed, VAID is null");
            }
        } catch (Exception e) {
            LogUtils.i(TAG, "getVAIDForAndroidQ failed " + e);
        }

        return vaid;
    }

    public static String getAAID() {
        String aaid = sAaid;

        try {
            aaid = (String) sGetAaid.invoke(null, sAppContext);
            if (aaid != null) {
                sAaid = aaid;

                SPUtils.writeSp(AAID_KEY, aaid);
            } else {
                aaid = sAaid;
                LogUtils.i(TAG, "getAAID failed, AAID is null");
            }
        } catch (Exception e) {
            LogUtils.i(TAG, "getAAIDForAndroidQ failed" + e);
        }

        return aaid;
    }
    
    /**
     * Returns quietly on a null map despite the annotation.
     */
    public static void appendHttpParams(@NonNull Map<String, String> paramsMap) {
        if (paramsMap == null) {
            return;
        }
        // Runs before the standard keys are written; each put below replaces any caller value
        // under the same key, except userId and appId, which the caller may supply.
        MapUtils.removeInternalKeys(paramsMap);
        paramsMap.put("imei", getImei());
        paramsMap.put("em", getEmmcId());
    
        paramsMap.put("model", getModel());
        paramsMap.put("product", getProduct());
        paramsMap.put("elapsedtime", getElapsedTime());
        paramsMap.put("av", getSDKVersionCode());
        paramsMap.put("an", getSDKVersionName());
        paramsMap.put("cs", "0");
        paramsMap.put("sysVer", getSoftwareVersion());
        paramsMap.put("appVersion", getAppVersionCode());
        paramsMap.put("appVer", getAppVersionName());
        paramsMap.put("appPkgName", getPackageName());
        paramsMap.put("netType", getNetworkType());
        paramsMap.put("screensize", getScreenSize());
        paramsMap.put("androidId", getAndroidId());
        
        if (!paramsMap.containsKey("userId")) {
            paramsMap.put("userId", SdkGlobalHolder.getInstance().getUserId());
        }
        if (!paramsMap.containsKey("appId")) {
            paramsMap.put("appId", SdkGlobalHolder.getInstance().getAppId());
        }
        // Needs both the API check and the flag, because the flag stays false when init never ran.
        if (Build.VERSION.SDK_INT > 28 && sSuppporIdentifier) {
            paramsMap.put(OAID_KEY, getOAID());
            paramsMap.put(VAID_KEY, getVAID());
            paramsMap.put(AAID_KEY, getAAID());
        }

    }

    /**
     * Caller parameters go first. Each caller value is appended as-is, so callers needing escaping should
     * pass it through encodeContent beforehand. The first separator is "?" only when the builder
     * is still empty.
     */
    public static void appendHttpParams(@NonNull StringBuilder url, @Nullable Map<String, String> paramsMap) {
        // An empty map adds nothing, so the built-in keys then start the query themselves.
        if (paramsMap != null && paramsMap.size() != 0) {
            appendParams2Url(url, paramsMap);
        }
        
        // When caller parameters were appended above, the builder is non-empty and the built-in
        // block joins with "&".
        if (url.length() > 0) {
            url.append("&");
        } else {
            url.append("?");
        }
        
        url.append("imei=");
        url.append(getImei());
        
        url.append("&");
        url.append("em=");
        url.append(getEmmcId());
        
        url.append("&");
        url.append("model=");
        // Only the model value is URL-encoded here; every other built-in value is appended exactly
        // as its getter returns it.
        url.append(encodeContent(getModel()));
        
        url.append("&");
        url.append("product=");
        url.append(getProduct());
        
        url.append("&");
        url.append("elapsedtime=");
        url.append(getElapsedTime());
        
        url.append("&");
        url.append("av=");
        url.append(getSDKVersionCode());
    
        url.append("&");
        url.append("an=");
        url.append(getSDKVersionName());
    
        url.append("&");
        url.append("cs=");
        url.append("0");
    
        url.append("&");
        url.append("sysVer=");
        url.append(getSoftwareVersion());
    
        url.append("&");
        url.append("appVersion=");
        url.append(getAppVersionCode());
    
        url.append("&");
        url.append("appVer=");
        url.append(getAppVersionName());
        
        url.append("&");
        url.append("appPkgName=");
        url.append(getPackageName());
        
        url.append("&");
        url.append("netType=");
        url.append(getNetworkType());
        
        url.append("&");
        url.append("screensize=");
        url.append(getScreenSize());
    
        url.append("&");
        url.append("androidId=");
        url.append(getAndroidId());
    
        // The test searches the whole text built so far, caller parameters included, and skips the
        // default when "userId" appears anywhere in it; appId is handled the same way.
        if (!url.toString().contains("userId")) {
            url.append("&");
            url.append("userId=");
            url.append(SdkGlobalHolder.getInstance().getUserId());
        }

        if (!url.toString().contains("appId")) {
            url.append("&");
            url.append("appId=");
            url.append(SdkGlobalHolder.getInstance().getAppId());
        }

        if (Build.VERSION.SDK_INT > 28 && sSuppporIdentifier) {
            url.append("&");
            url.append(OAID_KEY + "=");
            url.append(getOAID());

            url.append("&");
            url.append(VAID_KEY + "=");
            url.append(getVAID());

            url.append("&");
            url.append(AAID_KEY + "=");
            url.append(getAAID());
        }
    }
    
    public static void appendHttpParams(@NonNull StringBuilder url) {
        appendHttpParams(url, null);
    }
    
    /**
     * Mirrors the map variant key for key; an exception part-way is logged, and the keys already
     * put stay in the body.
     */
    public static void appendHttpParams(@NonNull JSONObject body) {
        try {
            body.put("imei", getImei());
            body.put("em", getEmmcId());
            body.put("model", getModel());
            body.put("product", getProduct());
            body.put("elapsedtime", getElapsedTime());
            body.put("av", getSDKVersionCode());
            body.put("an", getSDKVersionName());
            body.put("cs", "0");
            body.put("sysVer", getSoftwareVersion());
            body.put("appVersion", getAppVersionCode());
            body.put("appVer", getAppVersionName());
            body.put("appPkgName", getPackageName());
            body.put("netType", getNetworkType());
            body.put("screensize", getScreenSize());
            body.put("androidId", getAndroidId());

            if (!body.has("userId")) {
                body.put("userId", SdkGlobalHolder.getInstance().getUserId());
            }
            if (!body.has("appId")) {
                body.put("appId", SdkGlobalHolder.getInstance().getAppId());
            }
    
            if (Build.VERSION.SDK_INT > 28 && sSuppporIdentifier) {
                body.put(OAID_KEY, getOAID());
                body.put(VAID_KEY, getVAID());
                body.put(AAID_KEY, getAAID());
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "appendHttpParams error!");
        }
    }
    
    /**
     * Each pair takes "?" only when the builder is still empty and "&" otherwise, so with an empty
     * builder the first key gets "?" and the rest "&". Keys and values are written unencoded, in
     * the map's own iteration order.
     */
    private static void appendParams2Url(@NonNull StringBuilder url, @NonNull Map<String, String> paramsMap) {
        if (paramsMap.isEmpty()) {
            return;
        }

        MapUtils.removeInternalKeys(paramsMap);

        Iterator<String> iterator = paramsMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (url.length() > 0) {
                url.append("&");
                url.append(key);
                url.append("=");
                url.append(paramsMap.get(key));
            } else {
                url.append("?");
                url.append(key);
                url.append("=");
                url.append(paramsMap.get(key));
            }
        }
    }

    /**
     * Null or empty input is returned unchanged. Otherwise the text is form-encoded as UTF-8, so a
     * space becomes "+"; if encoding throws, the original text is returned.
     */
    public static String encodeContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            return URLEncoder.encode(content, "utf-8");
        } catch (Exception e) {
            LogUtils.i(TAG, "encode fail!");
        }
        return content;
    }
}
