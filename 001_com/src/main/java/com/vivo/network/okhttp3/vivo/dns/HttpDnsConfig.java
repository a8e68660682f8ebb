/*
 * Keeps one process-wide copy of the HTTP DNS settings that the rest of the networking code reads.
 * init must run first. It creates a DnsOptions and posts the cache restores. loadConfig then fills
 * the options from the "httpDNSConfig" preference store and hands them to HostConfig,
 * NetworkConfig and applyConfig. applyConfig copies the options into this object's flags, DNS
 * server list, hijacked IP set and IP-direct domain rules, and can start a remote config request.
 * Before init, getConfig returns null and getDnsCacheTimeMs returns 0.
 */
package com.vivo.network.okhttp3.vivo.dns;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.vivo.backdomain.BackDomainManager;
import com.vivo.network.okhttp3.vivo.cache.ThreadUtils2;
import com.vivo.network.okhttp3.vivo.connectcache.ConnectionDatabase;
import com.vivo.network.okhttp3.vivo.history.ConnectHistoryDb;
import com.vivo.network.okhttp3.vivo.hostconfig.HostConfig;
import com.vivo.network.okhttp3.vivo.hostconfig.NetworkConfig;
import com.vivo.network.okhttp3.vivo.hostconfig.ServerConfigRequest;
import com.vivo.network.okhttp3.vivo.ipdirect.IpDirectStrategyManager;
import com.vivo.network.okhttp3.vivo.utils.AppContextHolder;
import com.vivo.network.okhttp3.vivo.utils.DESUtils;
import com.vivo.network.okhttp3.vivo.utils.Logger;
import com.vivo.network.okhttp3.vivo.utils.VivoDeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public class HttpDnsConfig {
    private boolean initialized = false;
    private DnsOptions settings;

    /** account用户标识 */
    private String account = "";
    /**
     * secret用户标识
     */
    private String secret = "";

    private String pendingHost = "";

    private String uid = "";

    /**
     * volatile lets the unlocked first check in getInstance see a fully built object, so the
     * double-checked lock creates the instance at most once.
     */
    private volatile static HttpDnsConfig instance;

    /** 是否使用HTTPS协议请求域名解析 */
    private boolean httpsRequestEnabled = false;

    /** 是否使用备份域名 */
    private boolean alternateDomainEnabled = false;

    /** 是否开启IP直连失败保障 */
    private boolean ipDirectGuaranteed = false;

    /** 是否IP直连优先 */
    private boolean ipDirectFirst = false;

    /**
     * httpdns开关
     **/
    private int httpDnsEnable = 0;

    private int ipRetryThreshold = 0;

    /**
     * 域名解析服务器列表
     */
    private ArrayList<String> dnsServerList = new ArrayList<>();

    /**
     * Holds the exact hosts from the IP-direct rules, plus hosts that isIpDirectDomain later
     * matched by pattern and cached here; parseIpDirectDomains clears it.
     */
    private ArrayList<String> ipDirectDomains = new ArrayList<>();
    /**
     * 根据配置生成的通配符域名匹配模板
     */
    private ArrayList<Pattern> ipDirectPatterns = new ArrayList<>();

    /**
     * 当前网络下发现被劫持的IP列表
     */
    private final HashSet<String> hijackIps = new HashSet<>();

    public static HttpDnsConfig getInstance() {
        if (instance == null) {
            synchronized (HttpDnsConfig.class) {
                if (instance == null) {
                    instance = new HttpDnsConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 完成域名解析相关配置初始化
     */
    public synchronized void init(final Context context, OkHttpClient client) {
        //避免重复初始化
        if (initialized) {
            return;
        }

        //初始化settings
        settings = new DnsOptions();

        //初始化AppContext
        AppContextHolder.init(context);

        // The three restores are posted together as one named task and run in the order shown.
        ThreadUtils2.post(ThreadUtils2.newNamedRunnable("NetworkSDKConfig", new Runnable() {
            @Override
            public void run() {
                // 从本地存储恢复缓存
                HostCacheStore.getInstance().restoreToMemory();
                ConnectionDatabase.getInstance().restoreConnections();
                ConnectHistoryDb.getInstance().restoreToMemory();
            }
        }));

        //加载配置信息
        loadConfig(context);

        // The flag is set only after loadConfig returns, so if loadConfig throws, a later init
        // call runs the whole setup again. Because init is synchronized, two concurrent calls
        // cannot both pass the guard.
        initialized = true;
        Logger.info("NetworkSDKConfig", "http dns init finished");
    }

    /**
     * 使用已存配置对各项参数进行初始化，后续使用
     */
    private void loadConfig(Context context) {
        // The options' policy becomes the "httpDNSConfig" store. It is the source of every value
        // read below and the place ensureUid and applyConfig write to.
        if (settings.policy == null) {
            settings.policy = HttpDnsStoreManager.getInstance().getPrefsStore("httpDNSConfig");
        }
        //uid初始化
        ensureUid(context);

        //备份域名配置
        BackDomainManager.getInstance().setBackDomains(settings.policy.get("key_back_domain_string", ""));

        //ipdirect策略初始化
        IpDirectStrategyManager.getInstance().parseIpDirectStrategy(settings.policy.get("key_ip_direct_string", ""));

        //负责httpdns开关初始化
        settings.account = settings.policy.get("key_http_dns_account", "");
        // The provider defaults to 1, the only dnsStrategy value HttpDnsResolver.resolve handles;
        // any other value makes it return null.
        settings.dnsStrategy = settings.policy.get("key_http_dns_provider", 1);
        settings.mode = settings.policy.get("key_http_dns_enable", 0);
        // Field names here do not follow the keys. forceDirect holds the https-request flag,
        // userAgent the encrypted secret, and hostName and ipAddress the http and https server
        // lists. forceCache holds the alternate-domain flag, dnsType the cache time that
        // getDnsCacheTimeMs multiplies by 1000, and tag the key_http_dns_black_list value, which
        // applyConfig parses as IP-direct domain rules. useHttp and useLocal hold the two
        // IP-direct flags, networkType the retry threshold and extraInfo the hijacked IP list.
        settings.forceDirect = settings.policy.get("key_https_request_enable", false);
        settings.userAgent = settings.policy.get("key_http_dns_secret", "");
        settings.hostName = settings.policy.get("key_http_dns_server_list", "");
        settings.ipAddress = settings.policy.get("key_https_dns_server_list", "");
        settings.forceCache = settings.policy.get("key_alternate_domain_enable", false);
        settings.dnsType = settings.policy.get("key_dns_cache_time", 0);
        settings.tag = settings.policy.get("key_http_dns_black_list", "");
        settings.useHttp = settings.policy.get("key_ip_direct_guaranteed_enable", false);
        settings.useLocal = settings.policy.get("key_ip_direct_first_enable", false);
        settings.networkType = settings.policy.get("key_ip_retry_threshold", 0);
        settings.extraInfo = settings.policy.get("key_hijack_ip_list", "");
        //快应用配置拦截配置
        settings.sourceName = settings.policy.get("key_quick_app_ip_list", "");
        settings.errorMessage = settings.policy.get("key_quick_app_domain_list", "");
        settings.ipv6 = settings.policy.get("key_quick_app_intercept_enable", false);
        settings.resultText = settings.policy.get("key_http_header_domain_white_list", "");
        settings.timeoutMs = settings.policy.get("key_check_ping_status_time",0);
        // 连接复用
        settings.skipLocal = settings.policy.get("key_connect_multiplex_model_enable", false);

        // 最优路由开关
        settings.skipHttp = settings.policy.get("optimal_routing_model_enable", false);

        // 置信数
        settings.retryCount = settings.policy.get("confidence_number",0);

        // The same DnsOptions object goes to HostConfig, NetworkConfig and then applyConfig, which
        // keeps it as settings.
        HostConfig.getInstance().applyHostConfig(settings);

        NetworkConfig.getInstance().applyNetworkConfig(settings);

        //配置应用
        applyConfig(settings, true, context);
    }

    /**
     * 生成uuid，存储本地作为用户唯一标识
     */
    private void ensureUid(Context context) {
        // A stored uid is reused, so the id stays the same across launches. A new one is built
        // only when none is stored and a context is given; otherwise uid stays "".
        uid = settings.policy.get("uid", "");
        if (TextUtils.isEmpty(uid) && context != null) {
            // The seed mixes a random UUID, the nanosecond clock and the URL-encoded package name,
            // OS version, device name and version code. nameUUIDFromBytes hashes it into a type 3
            // UUID, whose string form is saved under "uid".
            String str = "" + UUID.randomUUID() + System.nanoTime()
                + urlEncode(context.getPackageName()) +
                urlEncode(VivoDeviceInfo.getOsVersion()) +
                urlEncode(VivoDeviceInfo.getDeviceName()) +
                urlEncode(VivoDeviceInfo.getVersionCode(context));

            UUID uuid = UUID.nameUUIDFromBytes(str.getBytes());
            uid = uuid.toString();
            settings.policy.put("uid", uid);
        }
    }

    /**
     * The given options become the live settings, and each flag below is overwritten from them.
     * loadConfig passes fetchRemote as true; when it is false, nothing is decrypted or requested.
     */
    public void applyConfig(DnsOptions options, boolean fetchRemote, final Context context) {
        settings = options;

        httpDnsEnable = settings.mode;

        //域名切换
        alternateDomainEnabled = settings.forceCache;

        //IP直连失败保障属性
        ipDirectGuaranteed = settings.useHttp;

        //IP直连优先属性
        ipDirectFirst = settings.useLocal;

        //IP重试阈值
        ipRetryThreshold = settings.networkType;

        //IP黑名单
        setHijackIpList(settings.extraInfo);

        //HTTPS/HTTP属性设置
        httpsRequestEnabled = settings.forceDirect;
        // With the https flag set, the list stored under key_https_dns_server_list is used;
        // otherwise the one under key_http_dns_server_list is used. An empty choice keeps the
        // previous list.
        if (httpsRequestEnabled) {
            setDnsServerList(settings.ipAddress);
        } else {
            setDnsServerList(settings.hostName);
        }

        // Empty rules, or rules with no bracketed content, leave the previously parsed IP-direct
        // rules in force.
        parseIpDirectDomains(settings.tag);

        if (fetchRemote) {
            // The task first decrypts the credentials, then checks them, then calls
            // ServerConfigRequest.requestConfig, in that order.
            ThreadUtils2.post(ThreadUtils2.newNamedRunnable("NetworkSDKConfig", new Runnable() {
                @Override
                public void run() {
                    //解密account与secret
                    decryptCredentials(settings.userAgent, settings.account);

                    //secret或account为空时，将对应配置项重置为-1
                    if (secret.isEmpty() || account.isEmpty()) {
                        // When either credential is still empty after decryption, "-1" is written
                        // under the version keys for these three codes before the request is made.
                        options.policy.put(ServerConfigRequest.versionKey("BC1010"), "-1");
                        options.policy.put(ServerConfigRequest.versionKey("BC1012"), "-1");
                        options.policy.put(ServerConfigRequest.versionKey("BC1013"), "-1");
                    }
                    ServerConfigRequest.requestConfig(settings, context);
                }
            }));
        }
    }

    /**
     * 设置IP黑名单
     */
    public void setHijackIpList(String list) {
        synchronized (hijackIps) {
            hijackIps.clear();
            if (!TextUtils.isEmpty(list)) {
                String[] ipStrArray = list.split(",");
                for (String ipStr : ipStrArray) {
                    if (!ipStr.isEmpty()) {
                        hijackIps.add(ipStr);
                    }
                }
            }
        }
    }

    /**
     * Non-empty input replaces the whole list. split drops trailing empty entries but keeps inner
     * ones: "a,b," gives [a, b] and "a,,b" gives three entries. Null or empty input leaves the old
     * list.
     */
    public void setDnsServerList(String settings) {
        if (!TextUtils.isEmpty(settings)) {
            String[] arr = settings.split(",");
            dnsServerList = new ArrayList<>(Arrays.asList(arr));
        }
    }

    /**
     * Each value is decrypted only when its source is non-empty and the matching field is still
     * empty. Values set earlier through setAccount or setSecret, or by an earlier run, are
     * therefore kept.
     */
    private void decryptCredentials(String based64secret, String based64account) {
        // 仅在本地值为空时解密
        if (!TextUtils.isEmpty(based64secret) && TextUtils.isEmpty(secret)) {
            secret = DESUtils.decrypt(based64secret, "NetworkSDKHttpDnsSecretKey");
        }

        if (!TextUtils.isEmpty(based64account) && TextUtils.isEmpty(account)) {
            account = DESUtils.decrypt(based64account, "NetworkSDKHttpDnsAccountKey");
        }
    }

    public DnsOptions getConfig() {
        return settings;
    }

    public long getDnsCacheTimeMs() {
        if (settings == null) {
            return 0;
        }
        // The stored value is taken as seconds, so 300 gives 300000 ms.
        return settings.dnsType * 1000;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public boolean isHttpsRequestEnabled() {
        return httpsRequestEnabled;
    }

    public ArrayList<String> getDnsServerList() {
        return dnsServerList;
    }

    public int getHttpDnsEnable() {
        return httpDnsEnable;
    }

    public boolean isIpDirectGuaranteed() {
        return ipDirectGuaranteed;
    }

    public boolean isIpDirectFirst() {
        return ipDirectFirst;
    }

    public int getIpRetryThreshold() {
        return ipRetryThreshold;
    }

    public boolean isAlternateDomainEnabled() {
        return alternateDomainEnabled;
    }

    public String getUid() {
        return uid;
    }

    /**
     * IP是否被黑名单
     */
    public boolean isHijacked(List<InetAddress> address) {
        synchronized (hijackIps) {
            if (hijackIps.isEmpty() || address == null) {
                return false;
            }
            for (int i = 0; i < address.size(); i++) {
                if (hijackIps.contains(address.get(i).getHostAddress())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 解析 线上配置的域名列表规则
     **/
    public synchronized void parseIpDirectDomains(String rules) {
        if (TextUtils.isEmpty(rules)) {
            return;
        }
        // Only the text between the first "[" and the first "]" is used, and quotes are dropped.
        // For ["a.com","*.b.com"], a.com becomes an exact entry and *.b.com becomes the pattern
        // "^(.*)\.b\.com$", with the literal parts quoted.
        int index = rules.indexOf("[");
        int index_end = rules.indexOf("]");
        // Missing brackets, or an empty "[]", return before the lists are cleared, so the
        // previously parsed rules stay in force.
        if (index == -1 || index_end == -1 || index_end == index + 1) {
            return;
        }
        // Clearing here also drops the hosts that isIpDirectDomain cached into the exact list.
        ipDirectDomains.clear();
        ipDirectPatterns.clear();
        rules = rules.substring(index + 1, index_end);
        rules = rules.replaceAll("\"", "");
        String[] arr = rules.split(",");
        if (arr != null && arr.length > 0) {
            for (String str : arr) {
                if (str.contains("*")) {
                    //通配符域名打包进正则解析
                    String rule = Pattern.quote(str).replace("*", "\\E(.*)\\Q");
                    Pattern pattern = Pattern.compile("^".concat(rule).concat("$"));
                    ipDirectPatterns.add(pattern);
                } else if (!TextUtils.isEmpty(str)) {
                    ipDirectDomains.add(str);
                }
            }
        }
    }

    /**
     * 传入 host 是否命中配置的域名列表
     **/
    public synchronized boolean isIpDirectDomain(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // The exact list is checked before any regex runs. Because this method and
        // parseIpDirectDomains share the instance lock, the lists cannot be cleared in the middle
        // of a check.
        if (ipDirectDomains != null && !ipDirectDomains.isEmpty()) {
            if (ipDirectDomains.contains(host)) {
                return true;
            }
        }
        if (ipDirectPatterns != null && !ipDirectPatterns.isEmpty()) {
            for (Pattern pattern : ipDirectPatterns) {
                if (matches(pattern, host)) {
                    //缓存下来
                    ipDirectDomains.add(host);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 正则判断是否能够匹配
     */
    public static boolean matches(Pattern pattern, String pattern2) {
        if (pattern == null || TextUtils.isEmpty(pattern2)) {
            return false;
        }
        try {
            // find() is used, and every pattern is anchored with "^" and "$", so the whole host
            // must fit the rule.
            return pattern.matcher(pattern2).find();
        } catch (Exception e) {
            // Any exception from matching is printed and treated as no match.
            e.printStackTrace();
            return false;
        }
    }

    private static String urlEncode(Object str) {
        // A null value becomes "", so a missing device field simply drops out of the uid seed.
        if (str == null) {
            return "";
        }

        String originStr = String.valueOf(str);
        try {
            return URLEncoder.encode(originStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If UTF-8 encoding is refused, the raw text is used instead.
            return originStr;
        }
    }
}
