/*
 * A mutable holder of public fields with no behaviour of its own. All booleans start false. The
 * ints start at 0, except dnsStrategy, which starts at 1. The strings remark, userAgent and
 * account start empty, and the other strings and policy start null.
 */
package com.vivo.network.okhttp3.vivo.dns;

public class DnsOptions {
    public int dnsType = 0;
    public int dnsStrategy = 1;
    public String remark = "";
    public String cacheName;
    public String hostName;
    public String ipAddress;
    public String resultText;
    public String errorMessage;
    public String tag;
    public String sourceName;
    public int mode = 0;
    public boolean forceDirect = false;
    public boolean forceCache = false;
    public int timeoutMs;
    public String logTag;
    public HttpDnsStoreManager.SharedPrefsStore policy;
    public String userAgent = "";
    public String account = "";
    public String extraInfo;
    public boolean useLocal;
    public boolean useHttp;
    public int networkType = 0;
    public int retryCount;
    public boolean ipv6 = false;
    public boolean skipLocal = false;
    public boolean skipHttp = false;

}
