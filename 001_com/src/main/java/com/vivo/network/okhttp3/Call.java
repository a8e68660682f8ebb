package com.vivo.network.okhttp3;

import com.vivo.network.okhttp3.vivo.capture.CaptureCallback;
import com.vivo.network.okhttp3.vivo.capture.TimingEventListener;

import java.util.Map;

/**
 * The fork's call: OkHttp's call plus the per-call DNS flags and the listener that the fork's
 * resolvers read, and where its network reports go.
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

    /** Records the capture report of this call; null when it has none. */
    TimingEventListener getTimingListener();

    /** Receives the capture reports; null when nobody asked for them. */
    CaptureCallback getReportCallback();

    /** Entries added to each capture report, overwriting the standard keys. */
    Map<String, Object> getExtraReportInfo();

    /** Receives the monitor reports; null when nobody asked for them. */
    CaptureCallback getDataReceivedCallback();

    /** Entries added to each monitor report, overwriting the standard keys. */
    Map<String, Object> getCustomReportParametersMap();

    /** True when the call's unique key is handed to Cronet with its request. */
    boolean isUniqueKeyEnabled();

    /** The call's unique key; empty when none was given. */
    String uniqueKey();
}
