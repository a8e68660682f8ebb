package com.vivo.network.okhttp3;

/**
 * The fork's listener for name resolution: the resolver records which step answered (read back
 * by the retry interceptor) and whether the cache did, and reports each lookup through the DNS
 * report hooks, which do nothing unless overridden.
 */
public abstract class DnsEventListener extends EventListener {
    /**
     * The resolution step: -1 cache, 0 local, 1 local then HTTP, 2 HTTP then local, 3 HTTP,
     * 4 IP-direct domain, 5 HTTP DNS not allowed, 6 IP direct first, 7 IP direct guaranteed.
     */
    private int step = -2;
    private boolean fromCache;

    public void setStep(int step) {
        this.step = step;
    }

    public int getStatusCode() {
        return step;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setDnsVersion(String version) {}
    public void setDnsIpv6(boolean ipv6) {}
    public void setDnsIpv6Time(long ipv6T) {}
    public void setDnsHost(String host) {}
    public void setDnsResultIps(String ips) {}
    public void setDnsPredictIps(String predictIps) {}
    public void setRemoteHost(String remoteHost) {}
    public void setRemoteIp(String remoteIp) {}
    public void setDnsRetryCount(int retryCount) {}
    public void setHttpRetryCount(int httpRetryCount) {}
    public void setDnsConnected(boolean isConnected) {}
    public void addDnsReport() {}
    public void resetDnsReport() {}
    public void setReadCompleteTimeStamp(long readCompleteTimeStamp) {}
    public void recordEvent(String event) {}
    public void onEvent(String event) {}
}
