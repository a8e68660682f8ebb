/*
 * Collects per-request network measurements for a capture report. The DNS, TLS and TCP hooks turn
 * wall-clock stamps into durations, and a long run of forwarding hooks push single values into
 * nested builders: request info hangs off a CaptureDataManager.Builder, and route info and DNS
 * info hang off the request-info builder. A caller installs the builder with
 * setCaptureDataManagerBuilder and turns forwarding on with setIsMonitor. These two settings are
 * independent, so the gated hooks rely on the builder already being present. The timing fields and
 * the connection and codec references live on the instance, and the factory hands that one
 * instance to every call it creates, so all those calls share this state.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import android.content.Context;

import okhttp3.Call;
import okhttp3.Connection;
import com.vivo.network.okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http2.Http2ExchangeCodec;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Monitoring listener that records per-request timings and forwards capture events into a
 * CaptureDataManager.Builder. Most forwarders do nothing unless mIsMonitor is set. The reset
 * methods, callStart and the DNS and SSL timers always run, and skip the builder when none is
 * set.
 */
public class MonitorEventListener extends EventListener {
    private static final int DEFAULT_INT_VALUE = -1;
    /**
     * Shared instance with nothing overridden. With no builder and mIsMonitor false, only its DNS
     * and TLS timers, DNS type and connection or codec fields change, and everyone using NONE
     * shares those fields.
     */
    public static final MonitorEventListener NONE = new MonitorEventListener() {
    };

    // 监听对应的connection
    private RealConnection mCurrentUseConnection = null;
    /**
     * Stored by setCurrentUseHttp2Codec and returned unchanged by getCurrentUseHttp2Codec; nothing
     * else in this class reads it or the connection field.
     */
    private Http2ExchangeCodec mHttp2Codec = null;
    /**
     * Root of the nested builders. It may be null; only callStart, dnsEnd, secureConnectEnd and
     * the two reset methods check for that before calling it.
     */
    private CaptureDataManager.Builder mCaptureDataManagerBuilder;
    /**
     * Wall-clock start and end pairs in epoch milliseconds. Each duration is end minus start,
     * computed in the end hook, so an end without a matching start on this instance subtracts a
     * stale stamp, or 0 if none was ever recorded.
     */
    private long mDnsResolveStartTime;
    private long mDnsResolveEndTime;
    private long mSslConnectStartTime;
    private long mSslConnectEndTime;
    private long mTcpConnectStartTime;
    private long mTcpConnectEndTime;
    /**
     * Starts at -2, and getDnsType returns -2 until setDnsType replaces it.
     */
    private int mDnsType = -2;
    /**
     * Gate for most forwarding hooks. It is set separately from the builder, and the gated hooks
     * call the builder without a null check, so it must only be true once a builder is installed.
     */
    private boolean mIsMonitor;

    /**
     * Every create call returns the one listener passed in and ignores its call argument, so
     * concurrent or redirected calls made through this factory write into the same fields and the
     * same builder.
     */
    public static Factory factory(final MonitorEventListener listener) {
        return new Factory() {
            public MonitorEventListener create(Call call) {
                return listener;
            }
        };
    }

    public void setIsMonitor(boolean isMonitor) {
        mIsMonitor = isMonitor;
    }

    public boolean isMonitor() {
        return mIsMonitor;
    }

    public void setCaptureDataManagerBuilder(CaptureDataManager.Builder captureDataManagerBuilder) {
        mCaptureDataManagerBuilder = captureDataManagerBuilder;
    }

    @Override
    public void setCurrentUseConnection(RealConnection connection) {
        mCurrentUseConnection = connection;
    }

    public RealConnection getCurrentUseConnection() {
        return mCurrentUseConnection;
    }

    @Override
    public void setCurrentUseHttp2Codec(Http2ExchangeCodec codec) {mHttp2Codec = codec;}

    public Http2ExchangeCodec getCurrentUseHttp2Codec() {return mHttp2Codec;}

    @Override
    public CaptureDataManager.Builder getCaptureDataManagerBuilder() {
        return mCaptureDataManagerBuilder;
    }

    @Override
    public void callStart(Call call) {
        // Not gated by mIsMonitor; skipped when no builder is set.
        if (mCaptureDataManagerBuilder != null) {
            // Stamps epoch milliseconds as the request start on the top-level builder, whether or
            // not monitoring is on.
            mCaptureDataManagerBuilder.requestStartTime(System.currentTimeMillis());
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        // Not gated by mIsMonitor, so DNS timing is tracked even when monitoring is off.
        mDnsResolveStartTime = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        // Example: dnsStart at 1000 ms and dnsEnd at 1045 ms give 45 ms, stored on the route-info
        // builder rather than the request-info one.
        mDnsResolveEndTime = System.currentTimeMillis();
        if (mCaptureDataManagerBuilder != null) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().getCaptureRouteInfoManagerBuilder()
                    .dnsResolveTime(mDnsResolveEndTime - mDnsResolveStartTime);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        // Paired with secureConnectEnd; like the DNS timer, this ignores mIsMonitor.
        mSslConnectStartTime = System.currentTimeMillis();
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        mSslConnectEndTime = System.currentTimeMillis();
        if (mCaptureDataManagerBuilder != null) {
            // The TLS duration goes onto the request-info builder; for example, a start at 2000
            // and an end at 2120 give 120 ms.
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().sslConnectTime(mSslConnectEndTime - mSslConnectStartTime);
        }
    }

    /**
     * The stock call, connection, request and response lifecycle hooks through responseBodyEnd are
     * empty. Everything recorded here comes from the added hooks below and the DNS and TLS timers
     * above.
     */
    @Override
    public void callEnd(Call call) {
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress,
                              Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
    }

    @Override
    public void requestHeadersStart(Call call) {
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
    }

    @Override
    public void requestBodyStart(Call call) {
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
    }

    @Override
    public void responseHeadersStart(Call call) {
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
    }

    @Override
    public void responseBodyStart(Call call) {
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
    }

    @Override
    public void requestUrl(final String requestUrl) {
        // From here on, each forwarding hook passes its value unchanged to one builder when
        // mIsMonitor is set and drops it otherwise. The builder that receives a value decides
        // where that value lands in the report.
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().requestUrl(requestUrl);
        }
    }

    @Override
    public void deviceInfo(final Context context) {
        if (mIsMonitor) {
            // Device and client network details are read from the Context by the top-level
            // builder, not by the request-info builder.
            mCaptureDataManagerBuilder.deviceInfo(context);
        }
    }

    @Override
    public void clientNetworkInfo(final Context context) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.clientNetworkInfo(context);
        }
    }

    @Override
    public void rangeRequestHeader(final String rangeRequestHeader) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().rangeRequestHeader(rangeRequestHeader);
        }
    }

    @Override
    public void responseCode(int responseCode) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().httpResponseCode(responseCode);
        }
    }

    @Override
    public void contentLength(long contentLength) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().contentLength(contentLength);
        }
    }

    @Override
    public void serverIp(String serverIp) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().serverIp(serverIp);
        }
    }

    @Override
    public void protocolName(String protocolName) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().protocolName(protocolName);
        }
    }

    @Override
    public void tcpConnectStart() {
        if (mIsMonitor) {
            // Unlike the DNS and TLS timers, the TCP start is only stamped while monitoring. If
            // monitoring turns on between start and end, the duration uses an older start value or
            // 0.
            mTcpConnectStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void tcpConnectEnd() {
        if (mIsMonitor) {
            mTcpConnectEndTime = System.currentTimeMillis();
            // Example: a start at 5000 and an end at 5030 give a 30 ms TCP connect time on the
            // request-info builder.
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().tcpConnectTime(mTcpConnectEndTime - mTcpConnectStartTime);
        }
    }

    @Override
    public void connectionId(int connectionId) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().connectionId(connectionId);
        }
    }

    @Override
    public void connectionCreateTime(long connectionCreateTime) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().connectionCreateTime(connectionCreateTime);
        }
    }

    @Override
    public void connectionIdleTime(long connectionIdleTime) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().connectionIdleTime(connectionIdleTime);
        }
    }

    @Override
    public void sendRequestToReceiveResponseHeaderTime(long sendRequestToReceiveResponseHeaderTime) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().sendRequestToReceiveResponseHeaderTime(sendRequestToReceiveResponseHeaderTime);
        }
    }

    @Override
    public void requestConsumeTime(long requestConsumeTime) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().requestConsumeTime(requestConsumeTime);
        }
    }

    @Override
    public void exceptionInfo(String exceptionInfo) {
        if (mIsMonitor) {
            // Top-level exception text; requestExceptionInfo below writes to the request-info
            // builder instead.
            mCaptureDataManagerBuilder.exceptionInfo(exceptionInfo);
        }
    }

    @Override
    public void requestExceptionInfo(String requestExceptionInfo) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().exceptionInfo(requestExceptionInfo);
        }
    }

    @Override
    public void captureRequestInfo() {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.captureRequestInfo();
        }
    }

    @Override
    public void resetRequestInfo() {
        // Runs whenever a builder exists, whether or not monitoring is on, so per-request data can
        // be cleared even with forwarding off.
        if (mCaptureDataManagerBuilder != null) {
            mCaptureDataManagerBuilder.resetRequestInfo();
        }
    }

    @Override
    public void addAllCaptureRequestsInfo() {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.addAllCaptureRequestsInfo();
        }
    }

    @Override
    public void captureNetworkRouteInfo() {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().captureNetworkRouteInfo();
        }
    }

    @Override
    public void domain(String domain) {
        if (mIsMonitor) {
            // Domain, port and the server address list go to the route-info builder, next to the
            // DNS resolve time set by dnsEnd.
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().getCaptureRouteInfoManagerBuilder().domain(domain);
        }
    }

    @Override
    public void port(int port) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().getCaptureRouteInfoManagerBuilder().port(port);
        }
    }

    @Override
    public void serverIpAddressList(String[] serverIpAddressList) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().getCaptureRouteInfoManagerBuilder().serverIpAddressList(serverIpAddressList);
        }
    }

    @Override
    public void proxyType(String proxyType) {
        if (mIsMonitor) {
            // Proxy type, DNS strategy and the body-complete timestamp are kept on the top-level
            // builder.
            mCaptureDataManagerBuilder.proxyType(proxyType);
        }
    }

    @Override
    public void dnsStrategy(int dnsStrategy) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.dnsStrategy(dnsStrategy);
        }
    }

    @Override
    public void readResponseBodyCompleteTimeStamp(long readResponseBodyCompleteTimeStamp) {
        if (mIsMonitor) {
            // ProgressResponseBody calls this hook with epoch milliseconds when it sees the body
            // fully read.
            mCaptureDataManagerBuilder.readResponseBodyCompleteTimeStamp(readResponseBodyCompleteTimeStamp);
        }
    }

    @Override
    public void setDnsType(int dnsType) {
        // The local copy is kept whatever mIsMonitor is, so getDnsType reports the last value even
        // when nothing is forwarded.
        mDnsType = dnsType;
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().setDnsType(dnsType);
        }
    }

    @Override
    public int getDnsType() {
        return mDnsType;
    }

    @Override
    public void isDnsFromCache(boolean isDnsFromCache) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().isDnsFromCache(isDnsFromCache);
        }
    }

    @Override
    public void httpDnsProvider(int httpDnsProvider) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().httpDnsProvider(httpDnsProvider);
        }
    }

    @Override
    public void captureDnsInfo() {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().captureDnsInfo();
        }
    }

    @Override
    public void resetDnsInfo() {
        // Uses the same null-only check as resetRequestInfo and clears the DNS info on the
        // request-info builder.
        if (mCaptureDataManagerBuilder != null) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().resetDnsInfo();
        }
    }

    @Override
    public void addAllCaptureDnsInfo() {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().addAllCaptureDnsInfo();
        }
    }

    @Override
    public void dnsPhase(String dnsPhase) {
        if (mIsMonitor) {
            // The DNS-attempt fields from here on go to the DNS-info builder, one level below the
            // request-info builder. captureDnsInfo and addAllCaptureDnsInfo above act on the
            // request-info builder that owns it.
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().getCaptureDnsInfoManagerBuilder().dnsPhase(dnsPhase);
        }
    }

    @Override
    public void dnsStatus(boolean dnsStatus) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().getCaptureDnsInfoManagerBuilder().dnsStatus(dnsStatus);
        }
    }

    @Override
    public void dnsCost(long dnsCost) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().getCaptureDnsInfoManagerBuilder().dnsCost(dnsCost);
        }
    }

    @Override
    public void dnsHost(String dnsHost) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().getCaptureDnsInfoManagerBuilder().dnsHost(dnsHost);
        }
    }

    @Override
    public void dnsResultIp(String[] dnsResultIp) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().getCaptureDnsInfoManagerBuilder().dnsResultIp(dnsResultIp);
        }
    }

    @Override
    public void dnsErrorInfo(String dnsErrorInfo) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().getCaptureDnsInfoManagerBuilder().dnsErrorInfo(dnsErrorInfo);
        }
    }

    @Override
    public void httpDnsServerIp(String httpDnsServerIp) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().getCaptureDnsInfoManagerBuilder().httpDnsServerIp(httpDnsServerIp);
        }
    }

    @Override
    public void httpDnsResponseCode(int httpDnsResponseCode) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().getCaptureDnsInfoManagerBuilder().httpDnsResponseCode(httpDnsResponseCode);
        }
    }

    @Override
    public void httpDnsStatusCode(int httpDnsStatusCode) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().getCaptureDnsInfoManagerBuilder().httpDnsStatusCode(httpDnsStatusCode);
        }
    }

    @Override
    public void httpDnsScheme(String httpDnsScheme) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().getCaptureDnsInfoManagerBuilder().httpDnsScheme(httpDnsScheme);
        }
    }

    @Override
    public void formalDomain(boolean formalDomain) {
        if (mIsMonitor) {
            mCaptureDataManagerBuilder.getCaptureRequestInfoManagerBuilder().getCaptureDnsInfoManagerBuilder().formalDomain(formalDomain);
        }
    }

    /**
     * A listener or interceptor may be used on multiple concurrent HTTP calls, or even the same HTTP
     * call if redirects are necessary.
     */
    public interface Factory {
        /**
         * The call argument is there for implementations to use; the factory returned by factory()
         * ignores it.
         */
        MonitorEventListener create(Call call);
    }
}
