/*
 * Names the form keys the passport server reads in HTTP requests, grouped roughly by login,
 * verification, device and third-party-auth data. All are public static final, and all but one are
 * string literals, which Java inlines into every class that reads them, so changing a key needs
 * those classes recompiled. Several constants share the same key string, so editing one leaves its
 * twin unchanged.
 */
package com.evmerel.account.base.passport.constant;

/**
 * Http请求中，各参数的名称定义，服务端会识别的key
 */

public class PassportRequestParams {
    public static final String PARAMS_REGION_CODE = "regionCode";
    public static final String PARAMS_COUNTRY_CODE = "countryCode";
    public static final String PARAMS_PHONE = "phone";
    public static final String PARAMS_PWD = "pwd";
    public static final String PARAMS_DETAIL = "detail";
    public static final String PARAMS_OPEN_ID = "openid";
    public static final String PARAMS_CODE = "code";
    public final static String PARAMS_LOCALE = "locale";

    /**
     * Holds the same key as PARAMS_PWD; both send the password under one name, so a change to the
     * key must be made in both.
     */
    public final static String PARAMS_PASSWORD = "pwd";
    public final static String PARAMS_SLIDE_TYPE = "sliderVersionType";
    public final static String PARAMS_RANDOM_NUM = "randomNum";
    public final static String PARAMS_TICKET = "ticket";

    public final static String PARAMS_CODE_TYPE = "codeType";
    public final static String PARAMS_AREA_CODE = "areaCode";
    public final static String PARAMS_ACCOUNT_NAME = "account";
    public final static String PARAMS_FROM = "from";
    public final static String PARAMS_CALLER = "caller";
    public final static String PARAMS_CONST_ID = "constID";
    public final static String PARAM_VIVO_VERIFY_CODE = "verifyCode";


    public static final String PARAM_KEY_REQUEST_SOURCE = "cs";
    public static final String PARAM_KEY_MIEI = "imei";
    /**
     * Same key string as PARAM_KEY_MIEI, so either name yields the same request field.
     */
    public static final String PARAM_KEY_IMEI = "imei";
    public static final String PARAM_KEY_MODEL_NUMBER = "model";
    public static final String PARAM_KEY_EMMC = "ec";
    public static final String PARAM_KEY_ANDROIDVER = "androidVer";
    public static final String PARAM_KEY_APK_VERCODE_INT = "apkVerCodeInt";
    public static final String PARAM_KEY_APK_VERSION_NAME = "apkVerCode";
    /**
     * This and PARAM_KEY_VERCODEINT below both resolve to the same key.
     */
    public static final String PARAM_KEY_VERSION_CODE_KEY_INT = "verCodeInt";
    public static final String PARAM_KEY_VERCODEINT = "verCodeInt";
    public static final String PARAM_KEY_SDK_VERCODE = "sdkVerCode";
    public static final String PARAM_KEY_SDK_VERCODE_INT = "sdkVerCodeInt";
    /**
     * Duplicates PARAMS_LOCALE, and PARAM_KEY_COUNTRY_CODE below duplicates PARAMS_COUNTRY_CODE;
     * the groups are kept separately, so keep each pair equal when one changes.
     */
    public static final String PARAM_KEY_LOCALE = "locale";
    public static final String PARAM_KEY_COUNTRY_CODE = "countryCode";
    /**
     * The only non-literal constant: String.valueOf runs during class initialization, so this
     * value is not inlined into callers and holds the digits as text rather than an int.
     */
    public static final String PARAM_VAL_VERSION_CODE_VAL_INT = String.valueOf(1102);
    public static final String PARAM_VAL_VERSION_CODE_VAL = "1.1.0.2";
    public static final String PARAM_KEY_VERSION_CODE_KEY = "verCode";
    public static final String PARAM_KEY_FROM = "from";
    public static final String PARAM_KEY_VERIFY_DODE = "code";
    public static final String PARAM_KEY_ACCOUNT_VIVO_TOKEN = "vivotoken";
    public static final String PARAM_KEY_OPEN_ID = "openid";
    public static final String PARAM_KEY_IS_VIVO = "deviceOrigin";
    public static final String PARAM_NEW_PASSWORD = "newPwd";
    public static final String PARAM_KEY_OAID = "oaid";
    public static final String PARAM_KEY_VAID = "vaid";
    public static final String PARAM_KEY_AAID = "aaid";
    public static final String PARAM_MANUFACTURER = "manufacturer";

    /**
     * Single-letter keys are sent as written; the value two lines below is the string 2, not a
     * number.
     */
    public static final String PARAM_KEY_PASSWORD_MD5_E = "e";
    public static final String PARAM_KEY_VACCSIGN = "s";
    public static final String PARAM_VAL_MD5_E_RSA_TYPE = "2";
    public static final String PARAM_VERIFY_FLAG = "idVerifyFlag";

    public static final String PARAM_KEY_AUTH_CODE = "authAppCode";
    public static final String PARAM_KEY_AUTH_TYPE = "authAppType";
    public static final String PARAM_KEY_SECRET_UUID = "secretUUID";
    public static final String PARAM_TIME_STAMP = "timeStamp";
    public static final String PARAM_KEY_AUTH_RANDOM_NUM = "authAppRandomNum";

    /**
     * Same key string as PARAM_VIVO_VERIFY_CODE, and PARAM_RAMDON_NUM below matches
     * PARAMS_RANDOM_NUM.
     */
    public static final String PARAM_KEY_VSNOW_VERIFY_CODE = "verifyCode";
    public static final String PARAM_RAMDON_NUM = "randomNum";
    public static final String PARAM_NOUNCE = "nounce";
    public static final String PARAM_BIZZCODE = "bizzCode";
    public static final String PARAM_KEY_GAID = "gaid";
    public static final String PARAM_KEY_GAID_STATE = "id_limited";
    /**
     * Same key as PARAMS_REGION_CODE.
     */
    public static final String PARAM_REGION_CODE = "regionCode";

}
