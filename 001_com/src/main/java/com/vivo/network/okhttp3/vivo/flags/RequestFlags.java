package com.vivo.network.okhttp3.vivo.flags;

import com.vivo.network.okhttp3.DnsEventListener;

import java.util.Map;

/**
 * Per-request state that the interceptors read and set between the attempts of one request.
 */
public interface RequestFlags {

    boolean isUseLocalDns();

    void setIpGuaranteed(boolean ipGuaranteed);

    boolean isIpGuaranteed();

    void setIpDirectFailed(boolean ipDirectFailed);

    boolean isIpDirectFailed();

    void setDnsCacheFailed(boolean dnsCacheFailed);

    boolean isDnsCacheFailed();

    boolean isCanUseAlternate();

    void setHttpDnsRetry(boolean retry);

    void setLocalDnsRetry(boolean retry);

    boolean isHttpDnsRetry();

    boolean isLocalDnsRetry();

    void setAlternateDomainTried(boolean alternateDomainTried);

    boolean isAlternateDomainTried();

    Map<String, Object> getExtras();

    boolean isAllowRetry();

    boolean isFromCache();

    String getHostName();

    void setTimestamp(long time);

    long getTimestamp();

    /** The listener of the call this request runs in; its status code tells which DNS step answered. */
    DnsEventListener eventListener();
}
