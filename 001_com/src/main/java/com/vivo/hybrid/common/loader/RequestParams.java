/*
 * Holds the string keys and endpoint addresses used to build requests: PARAM_ constants are map
 * keys, the URL and ULR constants are request addresses, and the INITIAL_ and VALUE_ constants are
 * fixed values. The static final ones are compile-time constants that get copied into the classes
 * using them. Only three URL fields are plain statics that code can reassign at run time.
 */
package com.vivo.hybrid.common.loader;

public class RequestParams {
    /**
     * Both are held as strings rather than numbers: the code is "1" and the name a four-part
     * dotted form.
     */
    public static final String INITIAL_VERSION_CODE = "1";
    public static final String INITIAL_VERSION_NAME = "0.0.0.1";
    public static final String PARAM_AAID = "aaid";
    public static final String PARAM_ANDROID_EID = "u";
    public static final String PARAM_ANDROID_VERSION = "av";
    public static final String PARAM_ANDROID_VERSION_NAME = "an";
    public static final String PARAM_APP_MD5 = "appMd5";
    public static final String PARAM_APP_PACKAGE_NAME = "platPkgName";
    public static final String PARAM_APP_VERSION_CODE = "platApkVer";
    public static final String PARAM_APP_VERSION_NAME = "platApkVerName";
    public static final String PARAM_COUNTRY = "country";
    public static final String PARAM_GLOBAL_SEARCH_ADR_VERSION = "adrVersion";
    public static final String PARAM_GLOBAL_SEARCH_BIZ_TYPE = "bizType";
    public static final String PARAM_GLOBAL_SEARCH_DEVICE = "device";
    /**
     * These three global-search keys share their text with PARAM_PHONE_ELAPSED_TIME,
     * PARAM_PHONE_IMEI and PARAM_PHONE_BUILD_MODEL. Writing both of a pair into one map leaves a
     * single entry, and the later value wins.
     */
    public static final String PARAM_GLOBAL_SEARCH_ELAPSEDTIME = "elapsedtime";
    public static final String PARAM_GLOBAL_SEARCH_IMEI = "imei";
    public static final String PARAM_GLOBAL_SEARCH_KEYWORD = "keyword";
    public static final String PARAM_GLOBAL_SEARCH_MODEL = "model";
    public static final String PARAM_GLOBAL_SEARCH_NUM = "num";
    public static final String PARAM_GLOBAL_SEARCH_RESOURCE_TYPE = "resourceType";
    public static final String PARAM_GLOBAL_SEARCH_RPK_APP_VERSION = "rpkAppVersion";
    public static final String PARAM_GLOBAL_SEARCH_SYS_VERSION = "sysVersion";
    public static final String PARAM_GLOBAL_SEARCH_TIMESTAMP = "timestamp";
    public static final String PARAM_LOCAL = "local";
    public static final String PARAM_MOBILE = "mobile";
    public static final String PARAM_OAID = "oaid";
    /**
     * Same text as PARAM_GLOBAL_SEARCH_MODEL, so the two cannot hold different values in one map.
     */
    public static final String PARAM_PHONE_BUILD_MODEL = "model";
    public static final String PARAM_PHONE_BUILD_NUMBER = "build_number";
    public static final String PARAM_PHONE_ELAPSED_TIME = "elapsedtime";
    public static final String PARAM_PHONE_IMEI = "imei";
    public static final String PARAM_PHONE_NET_TYPE = "nt";
    public static final String PARAM_PHONE_SCREEN_SIZE = "screensize";
    public static final String PARAM_PLATFORM_VERSION_CODE = "plateformVersion";
    public static final String PARAM_PLATFORM_VERSION_NAME = "plateformVersionName";
    /**
     * Written in upper case, unlike the other keys, and map lookups by this key must match that
     * case exactly.
     */
    public static final String PARAM_REQUEST_TYPE = "REQUEST_TYPE";
    public static final String PARAM_REQUEST_TYPE_GLOBAL_SEARCH = "GLOBAL_SEARCH";
    public static final String PARAM_RPK_ID = "rpkId";
    public static final String PARAM_RPK_INFOS = "rpkInfos";
    public static final String PARAM_RPK_PKG = "rpkPkg";
    public static final String PARAM_RPK_SINGLE = "single";
    public static final String PARAM_RPK_VERSION = "rpkVersion";
    public static final String PARAM_SDK_VERSION = "sdkVersion";
    public static final String PARAM_SMS_CODE = "smsCode";
    public static final String PARAM_SSV = "ssv";
    public static final String PARAM_SUPPATCH = "supPatch";
    public static final String PARAM_VAID = "vaid";
    public static final String PARAM_VERSION_CODE = "versionCode";
    public static final String PARAM_VERSION_NAME = "versionName";
    public static final String PARAM_VIVO_ID = "appId";
    public static final String PARAM_VIVO_KEY = "appKey";
    /**
     * Final, so its address is fixed when compiled and copied into every caller.
     */
    public static final String ULR_HOT_RECOMMEND = "https://store.example/interfaces/hot/recommend";
    /**
     * Not final, so these three addresses can be replaced at run time, and each read sees the
     * current value instead of a copy made when compiled.
     */
    public static String URL_CHECK_UPDATE = "https://engine.example/interfaces/rpk/versions";
    public static String URL_CONFIG = "https://engine.example/interfaces/rpk/config";
    public static String URL_DETAIL = "https://engine.example/interfaces/rpk/download";
    public static final String URL_FEEDBACK = "https://engine.example/rpk/feedback";
    public static final String URL_GLOBAL_SEARCH = "https://search.example/search";
    public static final String URL_INFO = "https://engine.example/interfaces/rpk/info";
    public static final String URL_KEYS = "https://engine.example/interfaces/rpk/key";
    /**
     * A fixed numeric string kept as text; it exceeds Integer.MAX_VALUE (2147483647), so parsing
     * it as an int would fail.
     */
    public static final String VALUE_SSV = "4021075674";
}
