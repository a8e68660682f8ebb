/*
 * Singleton holding the HTTP DNS settings. init runs once under the lock: it sets up the base
 * library, restores the host cache into memory, loads the last saved settings from shared
 * preferences into a Config, applies them, then asks ServerConfigRequest for fresh values.
 * initHttpDnsProviderConfig copies a Config into decrypted credentials, the server IP list and the
 * domain blacklist, and is public so another Config can be applied later. Blacklist checks use
 * exact domain names plus compiled wildcard patterns, and wildcard hits are added to the exact
 * list.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.vivo.backdomain.BackDomainManager;
import com.vivo.network.okhttp3.vivo.severconfig.QuickAppConfigManager;
import com.vivo.network.okhttp3.vivo.severconfig.ServerConfigRequest;
import com.vivo.ic.BaseLib;
import com.vivo.network.okhttp3.vivo.utils.DESUtils;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.ProductInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 保存httpdns的配置信息
 */
public class HttpDnsConfig {
    private static volatile HttpDnsConfig sInstance;
    private static final String TAG = "HttpDnsConfig";
    private boolean mIsInit = false;
    private Config mConfig;

    /**
     * 帐号信息
     */
    private String accountId = "";
    private String secret = "";
    private String token = "";


    private String mUidString = "";
    private boolean https = false;

    private boolean mBackUpDomainEnable = false;

    /**
     * Copied from Config.httpDnsEnable; stays 0 when no value was saved.
     */
    private int mHttpDnsFirstEnable = 0;

    /**
     * Replaced as a whole by parseServerIp, never appended to.
     */
    private ArrayList<String> mServerIpList = new ArrayList<String>();

    /**
     * setHttpDnsBlackList appends to this list and the pattern list below and never clears them.
     */
    private ArrayList<String> mHttpDnsBlackDomainArrayList = new ArrayList<>();
    private ArrayList<Pattern> mHttpDnsBlackDomainPatternArrayList = new ArrayList<>();

    public static HttpDnsConfig getInstance() {
        if (sInstance == null) {
            synchronized (HttpDnsConfig.class) {
                if (sInstance == null) {
                    sInstance = new HttpDnsConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * The saved settings are loaded and applied before the server request is issued, so the
     * getters already return the last saved values.
     */
    public synchronized void init(Context context, OkHttpClient client) {
        if (!mIsInit) {
            mConfig = new Config();
            BaseLib.init(context);

            HostCacheDataBase.getInstance().restoreHostCacheDataToMemory();

            loadConfigFromCache(context);
            ServerConfigRequest.requestAllConfig(mConfig,context);
            mIsInit = true;
            LogUtils.d(TAG, "http dns init finished");
        }
    }


    private void loadConfigFromCache(Context context) {

        // The preferences handle is fetched only once and reused on later loads.
        if (mConfig.severConfig == null) {
            mConfig.severConfig = SpManager.getInstance().
                    getPreference("httpDNSConfig");
        }
        // Must run after severConfig is set, because generateUid reads and writes the uid there.
        generateUid(context);
        //备用域名
        BackDomainManager.getInstance().setBackDomains(mConfig.severConfig.getString(
                "key_back_domain_string", ""));

        mConfig.accountId = mConfig.severConfig.getString("key_http_dns_account", "");
        // Defaults when a key is absent: provider 3, HTTP DNS disabled (0), plain http, cache time
        // 0 seconds.
        mConfig.httpDnsProvider = mConfig.severConfig.getInt("key_http_dns_provider", 3);

        mConfig.httpDnsEnable = mConfig.severConfig.getInt("key_http_dns_enable", 0);

        mConfig.https = mConfig.severConfig.getBoolean("key_https_request_enable", false);

        mConfig.secret = mConfig.severConfig.getString("key_http_dns_secret", "");
        mConfig.tencentToken = mConfig.severConfig.getString("key_tecent_http_dns_token", "");

        mConfig.httpServerIpList = mConfig.severConfig.getString("key_http_dns_server_list", "");
        mConfig.httpsServerIpList = mConfig.severConfig.getString("key_https_dns_server_list", "");

        mConfig.alternateDomainEnable = mConfig.severConfig.getBoolean(
                "key_alternate_domain_enable", false);

        // httpdns缓存的时间,缓存在sp中的单位是秒
        mConfig.dnsCacheTime = mConfig.severConfig.getInt("key_dns_cache_time", 0);

        // 黑名单
        mConfig.httpDnsBlackList = mConfig.severConfig.getString("key_http_dns_black_list", "");

        // 快应用IP列表
        mConfig.quickAppIpList = mConfig.severConfig.getString("key_quick_app_ip_list", "");

        // 快应用域名列表
        mConfig.quickAppDomainList = mConfig.severConfig.getString("key_quick_app_domain_list", "");

        // 快应用拦截开关
        mConfig.quickAppInterceptEnable = mConfig.severConfig.getBoolean(
                "key_quick_app_intercept_enable", false);

        // Turns the raw values just read into the decrypted fields and lists held by this class.
        initHttpDnsProviderConfig(mConfig);

        QuickAppConfigManager.getInstance().initQuickAppConfig(mConfig);

    }

   /**
    * A uid is created once and stored in preferences, later runs reuse it; with no stored uid and
    * a null context it stays empty.
    */
   private void generateUid(Context context) {
        mUidString = mConfig.severConfig.getString("uid", "");
        // 确保存在Uid
        if (!TextUtils.isEmpty(mUidString) || context == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(UUID.randomUUID())
                .append(System.nanoTime())
                .append(encode(context.getPackageName()))
                .append(encode(ProductInfo.getVivoMobileSystemVersion()))
                .append(encode(ProductInfo.getMarketName()))
                .append(encode(ProductInfo.getPackageVersionCode(context)));
        // nameUUIDFromBytes gives an MD5-based UUID of the joined string; the random UUID and
        // nanoTime make each generated value different.
        UUID uid = UUID.nameUUIDFromBytes(sb.toString().getBytes());

        mUidString = uid.toString();
       mConfig.severConfig.putString("uid",mUidString);
   }


    public void initHttpDnsProviderConfig(Config httpDNSConfig) {

        // Replaces the current Config, so getConfig and getDnsCacheTTL follow the one passed in.
        mConfig = httpDNSConfig;
        mHttpDnsFirstEnable = mConfig.httpDnsEnable;
        mBackUpDomainEnable = mConfig.alternateDomainEnable;
        // The Config fields are passed through DESUtils.decrypt and only the results are kept in
        // these fields.
        accountId = DESUtils.decrypt(mConfig.accountId,"YOUR_DES_KEY");
        secret = DESUtils.decrypt(mConfig.secret,"YOUR_DES_KEY");
        token = DESUtils.decrypt(mConfig.tencentToken,"YOUR_DES_KEY");
        https = mConfig.https;

        // Only the list for the chosen scheme is parsed; the other list is ignored.
        if (https) {
            this.parseServerIp(mConfig.httpsServerIpList);
        } else {
            this.parseServerIp(mConfig.httpServerIpList);
        }

        setHttpDnsBlackList(mConfig.httpDnsBlackList);

    }

    public void parseServerIp(String ip) {

        if (!TextUtils.isEmpty(ip)) {
            String[] strList = ip.split(",");
            mServerIpList = new ArrayList<>(Arrays.asList(strList));
        }

    }

    public Config getConfig() {
        return mConfig;
    }

    //单位ms
    public long getDnsCacheTTL() {
        // Converts seconds to milliseconds, for example 300 becomes 300000; before init there is
        // no Config and the result is 0.
        if (mConfig == null)
            return 0;

        return mConfig.dnsCacheTime * 1000;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    public boolean isHttpsScheme() {
        return https;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<String> getServerIpList() {
        return mServerIpList;
    }

    public int httpDnsEnable() {
        return mHttpDnsFirstEnable;
    }

    public boolean backUpDomainEnable() {
        return mBackUpDomainEnable;
    }

    public String getUidString() {

        return mUidString;
    }


    public void setHttpDnsBlackList(String httpDnsBlackList) {
        if (TextUtils.isEmpty(httpDnsBlackList)) {
            return;
        }

        // Example: ["a.com","*.b.com"] gives preIndex 1 and sufIndex 18, the text between them
        // minus quotes is a.com,*.b.com, and it is split on commas.
        int preIndex = httpDnsBlackList.indexOf("[") + 1;
        int sufIndex = httpDnsBlackList.indexOf("]");
        // preIndex 0 means no "[" was found; sufIndex equal to preIndex means an empty "[]".
        if (preIndex == 0 || sufIndex == -1 || sufIndex == preIndex) {
            return;
        }

        String domainBlack = httpDnsBlackList.substring(preIndex, sufIndex).replaceAll("\"", "");

        String[] eachDomainArray = domainBlack.split(",");
        if(eachDomainArray == null || eachDomainArray.length <= 0){
            return;
        }

        for (String domain : eachDomainArray) {
            if (domain.contains("*")) {

                // Each "*" becomes "(.*)" and "$" anchors the end, so "*.b.com" becomes
                // "(.*).b.com$".
                String regex = domain.replace("*", "(.*)").concat("$");
                Pattern pattern = Pattern.compile(regex);
                mHttpDnsBlackDomainPatternArrayList.add(pattern);

            } else if (!TextUtils.isEmpty(domain)){
                mHttpDnsBlackDomainArrayList.add(domain);
            }

        }
    }

    /**
     * The key is compared exactly with the stored names, so callers must pass the same host form
     * that the blacklist uses.
     */
    public boolean isInHttpDnsBlackList(String requestUrlKey) {
        if (TextUtils.isEmpty(requestUrlKey)) {
            return false;
        }

        // 黑名单由两个集合组成：单域名列表，以及含"*"号的泛域名编译成的Pattern列表

        if (mHttpDnsBlackDomainArrayList != null && !mHttpDnsBlackDomainArrayList.isEmpty()
                && mHttpDnsBlackDomainArrayList.contains(requestUrlKey)) {
            return true;
        }
        //利用正则表达式，来过滤
        if (mHttpDnsBlackDomainPatternArrayList != null && !mHttpDnsBlackDomainPatternArrayList.isEmpty()) {
            for (Pattern p : mHttpDnsBlackDomainPatternArrayList) {
                if (matches(p, requestUrlKey)) {
                    // 将匹配到的域名加入单域名列表，之后不再做正则匹配
                    mHttpDnsBlackDomainArrayList.add(requestUrlKey);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 利用正则表达式，判断输入的字符串是否满足匹配规则
     */
    public static boolean matches(Pattern pattern, String input) {
        if (pattern == null) {
            return false;
        }
        if (TextUtils.isEmpty(input)) {
            return false;
        }

        try {
            return pattern.matcher(input).find();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * A null value becomes ""; since UTF-8 is always supported, the raw string is returned only if
     * the charset lookup fails.
     */
    private static String encode(Object o) {

        if (o == null) {
            return "";
        }
        String defaultValue = o.toString();
        try {
            return URLEncoder.encode(defaultValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
}
