/*
 * Holds the parameter names and fixed values sent in account server requests;
 * GetAccountInfoAidlManager builds its request maps from the token, openid and externalapp keys
 * here and passes HTTP_RECONNECT_TIME to HttpConnect.
 */
package com.evmerel.account.base.constant;

/**
 * @功能：关于网络请求接口参数的常量
 */

public class RequestParamConstants {
    public static final String PARAM_VAL_VERCODE_VALUE = "sysapk_3.2.0";

    public static final String PARAM_KEY_FROM = "from";
    public static final String PARAM_KEY_MIEI = "imei";
    public static final String PARAM_KEY_VERSION_CODE_KEY = "verCode";
    public static final String PARAM_KEY_VERSION_CODE_KEY_INT = "verCodeInt";
    public static final String PARAM_VAL_VERSION_CODE_VAL = "2.0.1." + 3;
    /**
     * String.valueOf is a method call, so this is not a compile-time constant; it evaluates to
     * "2013" when the class initializes.
     */
    public static final String PARAM_VAL_VERSION_CODE_VAL_INT = String.valueOf(2010 + 3);

    public static final String PARAM_KEY_APK_VERSION_NAME = "apkVerCode";
    public static final String PARAM_KEY_APK_VERCODE_INT = "apkVerCodeInt";
    public static final String PARAM_KEY_SDK_VERCODE = "sdkVerCode";
    public static final String PARAM_KEY_SDK_VERCODE_INT = "sdkVerCodeInt";

    public static final String PARAM_KEY_VAID = "vaid";
    public static final String PARAM_KEY_VACCSIGN = "s";
    public static final String PARAM_KEY_UUID = "uuid";
    /**
     * The old-token request sends its token under this key and sends no openid.
     */
    public static final String PARAM_KEY_ACCOUNT_ACCESS_TOKEN = "access_token";
    /**
     * The new-token request sends its token under this key, alongside openid.
     */
    public static final String PARAM_KEY_ACCOUNT_VIVO_TOKEN = "vivotoken";
    public static final String PARAM_KEY_PASSWORD_MD5_E = "e";
    public static final String PARAM_KEY_APP_ID = "appId";
    /**
     * Added with the value "1" only when a request runs for an external app.
     */
    public static final String PARAM_KEY_EXTERNALAPP = "externalapp";
    public static final String PARAM_KEY_TOKEN = "token";
    public static final String PARAM_KEY_OAID = "oaid";
    public static final String PARAM_KEY_AAID = "aaid";
    public static final String PARAM_KEY_COUNTRY_CODE = "countryCode";
    public static final String PARAM_KEY_PASSWORD = "pwd";
    public static final String PARAM_KEY_MODEL_NUMBER = "model";
    public static final String PARAM_KEY_REQUEST_SOURCE = "cs";
    public static final String PARAM_KEY_OPEN_ID = "openid";

    public static final String PARAM_KEY_IS_AUTH_TOKEN = "isAuthToken"; //旧authtoken标志
    public static final String PARAM_KEY_LOCALE = "locale";
    public static final String PARAM_KEY_SECRET_UUID = "secretUUID";

    // 网络连接重试次数
    public static final int HTTP_RECONNECT_TIME = 1;


}
