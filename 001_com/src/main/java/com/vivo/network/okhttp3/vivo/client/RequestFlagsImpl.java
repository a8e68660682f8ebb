/*
 * Mutable per-request record of DNS and retry state, read and updated through the RequestFlags
 * interface. Some fields are public and are written directly. The fallback flags (IP-direct
 * failed, DNS cache failed, HTTP DNS retry, local DNS retry, alternate domain tried, IP
 * guaranteed) are flipped by the retry interceptor between attempts. Fields are plain and
 * unsynchronised.
 */
package com.vivo.network.okhttp3.vivo.client;

import com.vivo.network.okhttp3.DnsEventListener;
import com.vivo.network.okhttp3.vivo.flags.RequestFlags;

import java.util.Map;

public class RequestFlagsImpl implements RequestFlags {
    /**
     * Empty rather than null by default, so getHostName returns null only if something assigns
     * null here.
     */
    public String hostName = "";
    public boolean fromCache;
    public boolean skipCache;
    public boolean allowRetry;
    public boolean canUseAlternate;
    private boolean useLocalDns;
    public boolean httpDnsRetry;
    public boolean localDnsRetry;
    public boolean alternateDomainTried;
    public long timestamp = 0l;
    /**
     * Null unless assigned; getExtras returns this same map, so changes a caller makes to it write
     * through to this record.
     */
    public Map<String, Object> extras;
    /**
     * Null unless assigned. The retry interceptor reads its status code after each attempt without
     * a null check, so any request passing through that interceptor needs a listener set.
     */
    public DnsEventListener eventListener;

    private boolean ipGuaranteed;
    private boolean ipDirectFailed;
    private boolean dnsCacheFailed;

    @Override
    public boolean isUseLocalDns() {
        return this.useLocalDns;
    }

    @Override
    public void setIpGuaranteed(boolean ipGuaranteed) {
        this.ipGuaranteed = ipGuaranteed;
    }

    @Override
    public boolean isIpGuaranteed() {
        return this.ipGuaranteed;
    }

    @Override
    public void setIpDirectFailed(boolean ipDirectFailed) {
        this.ipDirectFailed = ipDirectFailed;
    }

    @Override
    public boolean isIpDirectFailed() {
        return this.ipDirectFailed;
    }

    @Override
    public void setDnsCacheFailed(boolean dnsCacheFailed) {
        this.dnsCacheFailed = dnsCacheFailed;
    }

    @Override
    public boolean isDnsCacheFailed() {
        return this.dnsCacheFailed;
    }

    @Override
    public boolean isCanUseAlternate() {
        return canUseAlternate;
    }

    @Override
    public void setHttpDnsRetry(boolean retry) {
        httpDnsRetry = retry;
    }

    @Override
    public void setLocalDnsRetry(boolean retry) {
        localDnsRetry = retry;
    }

    @Override
    public boolean isHttpDnsRetry() {
        return this.httpDnsRetry;
    }

    @Override
    public boolean isLocalDnsRetry() {
        return this.localDnsRetry;
    }

    @Override
    public void setAlternateDomainTried(boolean alternateDomainTried) {
        this.alternateDomainTried = alternateDomainTried;
    }

    @Override
    public boolean isAlternateDomainTried() {
        return this.alternateDomainTried;
    }

    @Override
    public Map<String, Object> getExtras() {
        return this.extras;
    }

    @Override
    public boolean isAllowRetry() {
        return this.allowRetry;
    }

    @Override
    public boolean isFromCache() {
        return this.fromCache;
    }

    @Override
    public String getHostName() {
        return this.hostName;
    }

    @Override
    public void setTimestamp(long time) {
        this.timestamp = time;
    }

    @Override
    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public DnsEventListener eventListener() {
        return this.eventListener;
    }
}
