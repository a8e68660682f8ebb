/*
 * Collects string and int constants shared by the account library: package and activity names, an
 * action with its key names grouped in the nested Aidl class, JSON keys read from account server
 * replies, and numeric account-version values. RequestUrlConstants uses PKG_BBKACCOUNT when it
 * resolves its domain, and GetAccountInfoAidlManager reads STAT, MSG and the user-field keys from
 * reply objects.
 */
package com.evmerel.account.base.constant;

/**
 * @功能：关于常量
 */

public class Constants {

    public static final String PKG_BBKACCOUNT = "com.evmerel.account";

    public static final String PKG_PKG_INSTALLER = "com.android.packageinstaller";

    public static final String DEFAULT_IMEI = "123456789012345";

    public static final int START_SERVICE_DELAY = 500;

    public static final String VERIFY_ACTIVITY = "com.evmerel.account.activity.AccountVerifyActivity";

    /**
     * Nested static holder whose members are reached as Constants.Aidl.KEY_...; KEY_FROM_CONTEXT
     * has the same text as the fromcontext key that AccountChangeAidlManager writes as a literal.
     */
    public static class Aidl {
        public static final String ACTION_AIDLSERVICE = "com.evmerel.account.aidlService";
        public static final String KEY_AIDL_SERVICE = "aidlService";
        public static final String KEY_FROM_CONTEXT = "fromcontext";
        public static final String KEY_VERIFY_TIPS = "verifytips";
        public static final String KEY_VERIFY_TYPE = "verifyType";
        public static final String KEY_SIGN_KEY = "signKey";
        public static final String KEY_VERIFY_HINT = "verifyHint";
        public static final String KEY_VERIFY_CONTENT = "verifyContent";
        public static final String KEY_VERIFY_PWD_PKG_NAME = "pkgName";
        public static final String KEY_PKG_NAME = "PackageName";
        public static final String ACCOUNT_INFO_REMOTE = "accountinforemote";
    }

    public static final String ACTION_COMMAND_SERVICE = "com.evmerel.account.commandService";

    public static final String KEY_AVATAR = "avatarURL";
    public static final String KEY_ACCOUNT_TYPE = "BBKOnLineService";

    public static final String KEY_AUTHTOKEN_TYPE_FOR_ONLINE_SERVICE = "BBKOnLineServiceAuthToken";
    public static final String KEY_UPEMAIL = "upemail";

    public static final String KEY_EMAIL = "email";

    public static final String KEY_PHONE_NUM = "phonenum";

    public static final String KEY_OPENID = "openid";

    public static final String KEY_UID_DANGER = "uid";
    /**
     * KEY_VIVO_TOKEN_NEW and KEY_VIVO_TOKEN_OLD differ only in letter case, and JSON and map
     * lookups are case-sensitive, so they name two distinct keys.
     */
    public static final String KEY_VIVO_TOKEN_NEW = "vivotoken";
    public static final String KEY_VIVO_TOKEN_OLD = "vivoToken";
    public static final String KEY_SK = "sk";
    /**
     * KEY_OPEN_TOKEN and KEY_OPENTOKEN both hold "opentoken", so either one reads the same field,
     * while KEY_OPENTOEN_EX differs from them in case.
     */
    public static final String KEY_OPEN_TOKEN = "opentoken";
    public static final String KEY_PARTNER_OPENID = "partnerOpenid";
    public static final String KEY_OPENTOEN_EX = "openToken";
    public static final String KEY_OPENTOKEN = "opentoken";
    public static final String KEY_RETRIEVED_INFO = "retrievedinfo";
    public static final String KEY_USERNAME = "username";

    public static final String KEY_NAME = "name";
    public static final String KEY_PHONE_NUM_ENCPYT = "encryptPhone";
    public static final String KEY_EMAIL_ENCRYPT = "encryptEmail";
    public static final String KEY_REGION_CODE = "regionCode";

    public static final String KEY_UUID = "uuid";


    /**
     * STAT and MSG are the status and message fields that doResponse reads from each parsed reply.
     */
    public static final String STAT = "stat";
    public static final String MSG = "msg";
    public static final String KEY_DATA = "data";

    public static final String TAG_ACCOUNT_AUTHTOKEN = "authtoken";
    public static final String KEY_TAG_ACCOUNT_NAME_TYPE = "accountNameType";


    public static final int ACCOUNT_VERSION_SUPPORT_GLOBAL = 5000;
    public static final int ACCOUNT_VERSION_SUPPORT_AIDL = 24;
    public static final int ACCOUNT_VERSION_SUPPORT_COMMAND_AIDL = 5100;
    public static final int ACCOUNT_VERSION_SUPPORT_CUSTOM_VERIFY_PASSWORD_DIALOG = 4020;
    /**
     * Resolves to 5000 + 300 = 5300 and, being built only from constants, is itself a compile-time
     * constant inlined into callers.
     */
    public static final int ACCOUNT_VERSION_SUPPORT_LAUNCH_ACTIVITY_VERSION = ACCOUNT_VERSION_SUPPORT_GLOBAL + 300;

}
