package com.vivo.network.okhttp3;

/**
 * The fork's call: OkHttp's call plus the per-call DNS flags and the listener that the fork's
 * resolvers read.
 */
public interface Call extends okhttp3.Call {
    DnsEventListener getEventListener();

    /** Resolve only through the configured direct IPs, with no fallback. */
    boolean isIpDirectGuaranteed();

    boolean allowsIpDirect();

    boolean isHttpDnsAllowed();

    boolean isSkipLocal();

    boolean isSkipHttp();

    boolean isLocalOnly();

    boolean isHttpOnly();

    boolean isDisconnected();

    /** False when this call opts out of HTTP DNS. */
    boolean httpDnsEnable();

    boolean isNeedRetryLocalDns();

    boolean isNeedRetryHttpDns();

    /** True while the call runs on its backup domain. */
    boolean backUpDomainFlag();
}
