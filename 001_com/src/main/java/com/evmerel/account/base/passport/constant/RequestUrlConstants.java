/*
 * Builds the account server addresses from two fixed hosts. Each host gets the https scheme
 * prefixed once, and most endpoints are that prefixed host plus a path. These fields are computed
 * when the class initializes, in the order written, rather than being compile-time constants.
 */
package com.evmerel.account.base.passport.constant;

/**
 * URL相关的常量
 */
public class RequestUrlConstants {
    /**
     * A full literal address, not built from either host, so it does not follow changes to the
     * domain constants.
     */
    public static final String WEBSITE_URL = "https://www.account.example/about/privacy-policy";
    public static final String USRSYS_DOMAIN_CN = "usrsys.account.example";
    public static final String PASSPORT_DOMAIN_CN = "passport.account.example";

    public static final String HTTPS_TAG = "https://";

    public static final String ACCOUNT_DOMAIN_KEY = "BBKAccount_main_key";
    /**
     * passport/usrsys域名
     */
    public static String getUsrsysDomain() {
        return USRSYS_DOMAIN_CN;
    }

    public static String getPassportDomain() {
        return PASSPORT_DOMAIN_CN;
    }

    /**
     * Computed during class initialization because it calls a method; every URL below that appends
     * to it must stay declared after it, since static fields initialize in textual order. For
     * example, the scheme prefix joined to the host gives the base each path is appended to.
     */
    public static final String USRSYS_DOMAIN = HTTPS_TAG + getUsrsysDomain();

    public static final String PASSPORT_DOMAIN = HTTPS_TAG + getPassportDomain();

    /**
     * Placed between host and path only for the three /main endpoints; others carry their version
     * inside the path literal.
     */
    public static final String DOMAIN_VERSION = "/v2";

    public static final String ACCOUNT_GETTOKEN_URL = USRSYS_DOMAIN + "/login/validateVivoToken";

    public static final String ACCOUNT_GETTOKEN_URL_ORGINAL = USRSYS_DOMAIN + "/login/user/validateSDKToken";
    public static final String ACCOUNT_GETTOKEN_URL_ORGINAL_INVALED = USRSYS_DOMAIN + "/auth/user/validateToken";

    public static final String ACCOUNT_VARIFYASSWORD_URL = USRSYS_DOMAIN + DOMAIN_VERSION + "/main/verifyPwd";
    public static final String ACCOUNT_GET_ACCOUNT_INFO_URL = USRSYS_DOMAIN + DOMAIN_VERSION + "/main/user/show";
    public static final String ACCOUNT_GET_AVATAR_URL = USRSYS_DOMAIN + DOMAIN_VERSION + "/main/getAvatar";
    public static final String ACCOUNT_GET_OPEN_TOKEN_URL = USRSYS_DOMAIN + "/login/user/getOpenToken";

    /**
     * The part after '#' is a URL fragment, which browsers do not send to the server, so these
     * pages are chosen by the loaded web page rather than by the server path. This registration
     * page is the only address built on the passport host.
     */
    public static final String ACCOUNT_REGISTER_H5_URL  = PASSPORT_DOMAIN + "/#/register";
    public static final String ACCOUNT_FAMILY_H5_URL    = USRSYS_DOMAIN    + "/#/familyTransition";
    public static final String CHILD_BIND_PHONE_H5_URL = USRSYS_DOMAIN   + "/#/phoneCertification";
    public static final String CHILD_DELETE_H5_URL = USRSYS_DOMAIN   + "/#/familyLogoutIndex";

    public static final String ACCOUNT_REGISTER_AUTO_LOGIN = USRSYS_DOMAIN + "/usrprd/v5/s6/user/show";

    public static final String ACCOUNT_LOGOUT = USRSYS_DOMAIN + "/usrlg/v5/s6/logout";

    public static final String ACCOUNT_ACCOUNT_LOGIN_URL = USRSYS_DOMAIN + "/usrlg/v5/login/manual";
    public static final String SIMPLE_PWD_NEXTTIME_URL    = USRSYS_DOMAIN + "/usrlg/v5/finishLogin";
    public static final String ACCOUNT_USER_AGREEMENT     = USRSYS_DOMAIN + "/usrprd/v5/pro/regpro";
    public static final String PRIVACY_STATEMENT_URL       = USRSYS_DOMAIN + "/protocal/v5/privacy";
    public static final String PRIVACY_STATEMENT_URL_EX = USRSYS_DOMAIN   + "/protocal/web/queryPrivacy";

    /**
     * The p1, p2 and p3 steps of SMS login share one path prefix and differ only in the last
     * segment.
     */
    public static final String ACCOUNT_SMS_LOGIN_GET_VERIFY = USRSYS_DOMAIN + "/usrprd/v5/smsLogin/p1";
    public static final String ACCOUNT_SMS_LOGIN_COMMIT   = USRSYS_DOMAIN    + "/usrprd/v5/smsLogin/p2";
    public static final String ACCOUNT_SMS_LOGIN_REGISTER    = USRSYS_DOMAIN     + "/usrprd/v5/smsLogin/p3";

    public static final String ACCOUNT_REGISTE_GETCODEFORV2S6_URL = USRSYS_DOMAIN + "/usrprd/v5/security/bind/sendCode";
    public static final String ACCOUNT_REGISTE_BANDPHONEOREMAILFORV2S6_URL = USRSYS_DOMAIN + "/usrprd/v5/security/bind/verifyCode";

    public static final String ACCOUNT_LOGIN_IDENTITY_GET_VERIFY_URL = USRSYS_DOMAIN + "/usrprd/v5/security/sendCode";
    public static final String ACCOUNT_LOGIN_IDENTITY_COMMIT_VERIFY_URL = USRSYS_DOMAIN + "/usrprd/v5/security/verifyCode";
    public static final String ACCOUNT_CHANGE_PASSWORD_URL = USRSYS_DOMAIN + "/usrprd/v5/security/simplePwd/resetPwd";

    public static final String ACCOUNT_CHOOSE_COUNTRY = USRSYS_DOMAIN + "/#/choosecountry";
    public static final String ACCOUNT_CHOOSE_PHONE = USRSYS_DOMAIN + "/#/chooseCountryPhoneCode";
    public static final String DELETE_ACCOUNT = USRSYS_DOMAIN + "/#/selfLogout";
    public static final String DELETE_ACCOUNT_OVERSEA = USRSYS_DOMAIN + "/#/logoutSelf";
    public static final String ACCOUTN_CHECK_EXIST = USRSYS_DOMAIN + "/usrprd/v5/close/checkExist";
}
