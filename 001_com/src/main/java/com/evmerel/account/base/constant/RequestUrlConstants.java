/*
 * Builds the account server URLs from a domain chosen once, when the class initializes:
 * USRSYS_DOMAIN calls getUsrsysDomain, and every endpoint constant declared after it prefixes that
 * result, so a later change of region or country does not alter these strings in the running
 * process. The private domain, key and version strings are compile-time constants, so they are
 * already usable inside getUsrsysDomain even though DOMAIN_VERSION is declared below
 * USRSYS_DOMAIN.
 */
package com.evmerel.account.base.constant;

import com.evmerel.account.base.utils.AccountSystemProperties;
import com.evmerel.account.base.utils.DomainHelper;

/**
 * @功能：关于网络请求接口的常量
 */

public class RequestUrlConstants {
    private static final String USRSYS_DOMAIN_CN = "usrsys.cn.example";
    private static final String USRSYS_DOMAIN_IN = "in-usrsys-api.global.example";
    private static final String USRSYS_DOMAIN_SG = "asia-usrsys-api.global.example";
    private static final String USRSYS_DOMAIN_RU = "ru-usrsys-api.global.example";
    private static final String HTTPS_TAG = "https://";
    private static final String ACCOUNT_DOMAIN_KEY = "BBKAccount_main_key";
    /**
     * 网络请求的域名和版本
     */
    public static final String USRSYS_DOMAIN = HTTPS_TAG + getUsrsysDomain();  // 网络请求对应的通行证服务器的域名
    private static final String DOMAIN_VERSION = "/v2";  // 通行证服务器使用的版本

    /**
     * Non-overseas devices take the fixed CN domain without consulting DomainHelper. Overseas
     * devices pick a default by country: for example, "RU" gives USRSYS_DOMAIN_RU and "DE" falls
     * through to USRSYS_DOMAIN_SG. That default is passed with ACCOUNT_DOMAIN_KEY to
     * DomainHelper.getDomain, whose return value is used as is.
     */
    private static String getUsrsysDomain() {
        String url;
        if (AccountSystemProperties.getInstance().isOverseas()) {
            String defaultDomain = USRSYS_DOMAIN_SG;
            String countryCode = AccountSystemProperties.getInstance().getCountryCode();
            if ("IN".equals(countryCode)) {
                defaultDomain = USRSYS_DOMAIN_IN;
            } else if ("RU".equals(countryCode)) {
                defaultDomain = USRSYS_DOMAIN_RU;
            }
            url = DomainHelper.getInstance().getDomain(ACCOUNT_DOMAIN_KEY, defaultDomain, Constants.PKG_BBKACCOUNT);
        } else {
            url = USRSYS_DOMAIN_CN;
        }
        return url;
    }


    // 根据AuthToken 从账户服务器获取openid、openToken 、username等信息(AuthToken方式)
    public static final String ACCOUNT_GETTOKEN_URL_ORGINAL = USRSYS_DOMAIN + "/login/user/validateSDKToken";
    /**
     * Like the line above and the one below, this login path carries no DOMAIN_VERSION segment.
     */
    public static final String ACCOUNT_GETTOKEN_URL_ORGINAL_INVALED = USRSYS_DOMAIN + "/auth/user/validateToken";
    // 根据Vivotoken 从账户服务器获取openid、openToken、username等信息
    public static final String ACCOUNT_GETTOKEN_URL = USRSYS_DOMAIN + "/login/validateVivoToken";

    // 密码重新验证
    public static final String ACCOUNT_VARIFYASSWORD_URL = USRSYS_DOMAIN + DOMAIN_VERSION + "/main/verifyPwd";
    /**
     * A fixed absolute URL, so the region choice above never changes it.
     */
    public static final String GET_NICKNAME_GUIDE_INFO = "https://accountinfo.example/userplatform/nickname/consummate";

    // 获取用户账号信息
    public static final String ACCOUNT_GET_ACCOUNT_INFO_URL = USRSYS_DOMAIN + DOMAIN_VERSION + "/main/user/show";
    public static final String ACCOUNT_GET_AVATAR_URL = USRSYS_DOMAIN + DOMAIN_VERSION + "/main/getAvatar";

    public static final String ACCOUNT_GET_OPEN_TOKEN_URL = USRSYS_DOMAIN + "/login/user/getOpenToken";

}
