/*
 * Carries HTTP DNS settings as plain public fields that other code reads and writes directly: the
 * provider choice, cache time, resolution mode, several feature flags, IP and domain lists held as
 * single strings, account and token strings, and a SpManager.LocalPreference. The constructor
 * leaves the mode at 0, sets the provider to 3, and sets the cache time and every flag to zero or
 * false.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

public class Config {

    public int httpDnsProvider;
    public int dnsCacheTime;
    /**
     * //0:只进行本地DNS解析，1：先本地DNS解析，失败则用httpDNS解析，2：先httpDNS解析，失败则用本地DNS解析，
     *           是否进行httpDNS解析还取决于上层业务是否指定（call.httpDnsEnable()）
     */
    public int httpDnsEnable;
    public boolean https;
    public boolean alternateDomainEnable;
    public boolean quickAppInterceptEnable;
    public String backDomainsString;
    public String quickAppDomainList;
    //http的ip列表
    public String httpServerIpList;
    public String quickAppIpList;
    public String httpsServerIpList;
    //用来指定不需要做httpdns解析的域名host，不通过httpDNS解析的域名。
    public String httpDnsBlackList;
    public String secret;
    public String accountId;
    public SpManager.LocalPreference severConfig;
    public String uid;
    // accessToken
    public String tencentToken;

    public Config() {
        this.dnsCacheTime = 0;
        this.httpDnsProvider = 3;
        this.httpDnsEnable = 0;
        this.https = false;
        this.alternateDomainEnable = false;
        this.quickAppInterceptEnable = false;
    }
}
