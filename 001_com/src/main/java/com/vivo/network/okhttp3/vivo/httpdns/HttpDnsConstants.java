/*
 * Collects the shared constants of the HTTP DNS code: a preference file name and key names,
 * numeric result, provider and strategy codes, Android system property names and request parameter
 * keys. VivoHttpDnsResolverHelper switches on the provider codes to pick a lookup class, so adding
 * a provider needs a code here and a case there. Most members are static final compile-time
 * constants. The parse-result codes and the two protocol prefixes are plain static fields.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

/**
 * Constants
 */
public class HttpDnsConstants {

    public static final boolean DEBUG = false;

    public static final String SP_CONFIG_FILE = "httpDNSConfig";
    public static final String DEFAULT_STRING = "";
    /**
     * DEFAULT_INT has the same value, -1, as DNS_FROM_CACHE below, so the two cannot be told apart
     * by value alone.
     */
    public static final int DEFAULT_INT = -1;
    public static final String N_STRING = "N";
    public static final String UNKNOWN = "unknown";
    public static final String EMPTY_STRING = "";

    //ip provider parse result
    public static int HTTP_DNS_PARSE_SUCCESS = 0;
    /**
     * Lookup result codes start at 0 for success. The values 1 to 4 each stand for one failure
     * cause: no config, an I/O error, a server error or an empty IP list.
     */
    public static int HTTP_DNS_CONFIG_NULL = 1;
    public static int HTTP_DNS_IOEXCEPTION = 2;
    public static int HTTP_DNS_PARSE_SERVER_EXCEPTION = 3;
    public static int HTTP_DNS_PARSE_IP_EMPTY = 4;

    //dns provider
    public static final int VIVO_HTTP_PROVIDER = 1;
    /**
     * Provider codes 1 to 4 are matched by the switch in
     * VivoHttpDnsResolverHelper.getHttpDnsResult. Any other value makes that method return null
     * instead of throwing.
     */
    public static final int ALI_HTTP_PROVIDER = 2;
    public static final int TENCENT_HTTP_PROVIDER = 3;
    public static final int BAIDU_HTTP_PROVIDER = 4;

    //app custom dns strategy
    public static final int LOCAL_DNS = 0;
    /**
     * Strategy codes run from 0 to 5 and do not overlap the two negative codes below.
     */
    public static final int LOCAL_TO_HTTP_DNS = 1;
    public static final int HTTP_TO_LOCAL_DNS = 2;
    public static final int HTTP_DNS = 3;
    public static final int LOCAL_DNS_DUE_TO_IN_BLACK_LIST = 4;
    public static final int LOCAL_DNS_DUE_TO_USER_NOT_ALLOWED = 5;


    /**
     * Per its note, -2 marks a stored value with no meaning and -1 marks resolution from the DNS
     * cache.
     */
    public static final int DNS_DEFAULT = -2; //SP 默认值无意义
    public static final int DNS_FROM_CACHE = -1; //dns 缓存解析

    //prop keys
    public static final String COUNTRY_CODE = "strCountryCode";

    /**
     * These are Android system property names. Several cover the same kind of value (model, market
     * name, sell country) under different keys.
     */
    public static final String PROP_MODEL_FOR_TRANSITION = "ro.vivo.product.net.model";
    public static final String PROP_MARKET_NAME_FOR_TRANSITION = "ro.vivo.internet.name";
    public static final String SELL_COUNTRY = "ro.product.customize.bbk";
    public static final String SELL_COUNTRY_O = "ro.product.country.region";
    public static final String PROP_MODEL = "ro.product.model";
    public static final String PROP_VIVO_BBK_MODEL = "ro.product.model.bbk";
    public static final String PROP_VIVO_PRODUCT_MODEL = "ro.vivo.product.model";
    public static final String PROP_MARKET_NAME = "ro.vivo.market.name";

    // param key.
    public static final String PARAM_UID = "uid";
    public static final String PARAM_NETWORK_SDK_VERSION = "nNetworkSdkVersion";
    public static final String PARAM_VIVO_VERSION = "strVivoVersion";
    public static final String PARAM_VIVO_MODEL = "strVivoModel";
    public static final String PARAM_MARKET_NAME = "strMarketName";
    public static final String PARAM_APP_PACKAGE = "strAppPackage";
    public static final String PARAM_APP_VERSION = "nAppVersion";
    public static final String PARAM_DATA_VERSION = "dataVersion";
    public static final String PARAM_ANDROID_SDK_INT = "nAndroidSdkInt";//android OS版本
    public static final String SERVER_DES_KEY = "SERVER_DES_KEY_PLACEHOLDER";

    /**
     * Keep these string values exactly as they are. Entries already stored under a key are found
     * only by the same string, so changing one orphans its data.
     */
    public static final String KEY_DNS_CACHE_TIME = "key_dns_cache_time";
    public static final String KEY_BACK_DOMAIN_STRING = "key_back_domain_string";
    public static final String KEY_ALTERNATE_DOMAIN_ENABLE = "key_alternate_domain_enable";
    public static final String KEY_HTTP_DNS_SERVER_LIST = "key_http_dns_server_list";
    public static final String KEY_HTTPS_DNS_SERVER_LIST = "key_https_dns_server_list";
    public static final String KEY_HTTP_DNS_BLACK_LIST = "key_http_dns_black_list";
    public static final String KEY_HTTP_DNS_ENABLE = "key_http_dns_enable";
    public static final String KEY_HTTPS_REQUEST_ENABLE = "key_https_request_enable";
    public static final String KEY_HTTP_DNS_PROVIDER = "key_http_dns_provider";
    public static final String KEY_HTTP_DNS_ACCOUNT = "key_http_dns_account";
    public static final String KEY_HTTP_DNS_SECRET = "key_http_dns_secret";
    public static final String KEY_TENCENT_HTTP_DNS_TOKEN = "key_tecent_http_dns_token";
    public static final String KEY_SERVER_CONFIG_VERSION = "key_server_config_version";
    /**
     * These are URL scheme prefixes that include the "://" separator. Unlike the other string
     * constants they are not final.
     */
    public static String PROTOCOL_HTTP = "http://";
    public static String PROTOCOL_HTTPS = "https://";

}
