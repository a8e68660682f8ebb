/*
 * Holds the two configuration request codes, the store keys for the quick-app settings, and the
 * endpoint that ServerConfigRequest posts its combined request to.
 */
package com.vivo.network.okhttp3.vivo.severconfig;

public final class ServerConstant {
    /**
     * Each code is sent in the comma-joined "code" field, looked up as a key in the response's
     * data object, and used as the prefix of its version key.
     */
    public static final String CODE_NETWORK_HTTP_DNS_CONFIG = "BC1010";
    public static final String CODE_NETWORK_QUICK_APP_CONFIG = "BC1012";

    // 快连 IP 白名单
    public static final String KEY_QUICK_APP_IP_LIST = "key_quick_app_ip_list";
    // 快连 域名白名单
    public static final String KEY_QUICK_APP_DOMAIN_LIST = "key_quick_app_domain_list";
    // 是否使用快连拦截
    public static final String KEY_QUICK_APP_INTERCEPT_ENABLE = "key_quick_app_intercept_enable";
    public static final String NETWORK_SDK_CONFIG_URL = "https://config-server.example/v1/multiget.do";

}
