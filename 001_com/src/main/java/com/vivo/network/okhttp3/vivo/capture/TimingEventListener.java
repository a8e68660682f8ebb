/*
 * Listener that turns call events and the networking layer's hooks into fields of a capture report
 * builder. Timing pairs (DNS start and end, secure connect start and end, markCallStart and
 * markCallEnd) are kept in fields, and their differences are written to the builder's current
 * request info. Most other setters forward one value to the builder, its request info or that
 * info's DNS record. Forwarding is gated by the enabled flag, but the event callbacks, both reset
 * methods and setResponseCode's local copy run regardless, so a builder must be set before the
 * call starts. It also keeps the call's connection and HTTP/2 exchange codec for ReportManager to
 * read.
 */
package com.vivo.network.okhttp3.vivo.capture;

import android.content.Context;

import okhttp3.Call;
import okhttp3.Connection;
import com.vivo.network.okhttp3.DnsEventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http2.Http2ExchangeCodec;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

public class TimingEventListener extends DnsEventListener {
    /**
     * Starts disabled and without a reporter; the ungated callbacks below need setReporter before
     * they are called.
     */
    public static final TimingEventListener DEFAULT = new TimingEventListener() {
    };

    /**
     * Millisecond wall-clock timestamps; only their differences reach the report.
     */
    private long callStartTime;
    private long callEndTime;
    private long connectStartTime;
    private long connectEndTime;
    private long dnsStartTime;
    private long dnsEndTime;
    private boolean enabled;
    private CaptureDataManager.CaptureDataBuilder reporter;
    /**
     * Set through the overrides below and read by ReportManager when adding HTTP/2 figures; null
     * until set.
     */
    private RealConnection connection = null;
    private Http2ExchangeCodec http2Stream = null;

    /**
     * Starts at -2 and is overwritten by setResponseCode whether or not capture is enabled.
     */
    private int responseCode = -2;

    /**
     * getProtocols returns this same list, so entries that callers add are kept here.
     */
    private List<Route> protocols = new ArrayList<>();

    public static ListenerHolder createListenerHolder(TimingEventListener timingEventListener) {
        return new ListenerHolder() {};
    }

    /**
     * 是否启用
     */
    public void setEnabled(boolean enabled) {
        // Gates most setters below; the event callbacks, the two reset methods and the local
        // response code ignore it.
        this.enabled = enabled;
    }

    /**
     * 是否启用
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置上报对象
     */
    public void setReporter(CaptureDataManager.CaptureDataBuilder reporter) {
        this.reporter = reporter;
    }

    @Override
    public void setConnection(RealConnection c) {
        this.connection = c;
    }

    public RealConnection getConnection() {
        return connection;
    }

    @Override
    public void setHttp2Stream(Http2ExchangeCodec d) {
        this.http2Stream = d;
    }

    public Http2ExchangeCodec getHttp2Stream() {
        return http2Stream;
    }

    @Override
    public CaptureDataManager.CaptureDataBuilder getReporter() {
        return reporter;
    }

    /**
     * call 请求开始执行
     */
    @Override
    public void onCallStart(Call call) {
        // Not gated by enabled, so a reporter must be set even for disabled calls.
        reporter.setRequestStartTime(System.currentTimeMillis());
    }

    /**
     * dns开始解析
     */
    @Override
    public void onDnsStart(Call call, String domainName) {
        // Overwritten on each lookup, so when a call resolves several times each onDnsEnd measures
        // from the latest start. Example: start 5000 and end 5042 record a DNS cost of 42 ms.
        dnsStartTime = System.currentTimeMillis();
    }

    /**
     * dns解析结束，获取到ip地址
     */
    @Override
    public void onDnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        dnsEndTime = System.currentTimeMillis();
        // Written even when disabled; the difference lands in the current request info's DNS
        // record.
        reporter.getRequestInfo().getDnsInfo().setDnsCost(dnsEndTime - dnsStartTime);
    }

    /**
     * 连接开始
     */
    @Override
    public void onSecureConnectStart(Call call) {
        // Only the secure-connect pair is timed; onConnectStart and onConnectEnd below record
        // nothing.
        connectStartTime = System.currentTimeMillis();
    }

    /**
     * 连接建立完成，记录连接耗时
     */
    @Override
    public void onSecureConnectEnd(Call call, Handshake handshake) {
        connectEndTime = System.currentTimeMillis();
        reporter.getRequestInfo().setSslConnectTime(connectEndTime - connectStartTime);
    }

    @Override
    public void setClientIp(String ip) {
        if (isEnabled()) {
            // This and the two fill methods below write to the builder itself rather than to its
            // current request info.
            reporter.setClientIp(ip);
        }
    }

    @Override
    public void fillCommonInfo(Context context) {
        if (isEnabled()) {
            reporter.fillCommonInfo(context);
        }
    }

    @Override
    public void fillNetworkInfo(Context context) {
        if (isEnabled()) {
            reporter.fillNetworkInfo(context);
        }
    }

    /**
     * 服务器地址
     */
    @Override
    public void setServerIp(String ip) {
        if (isEnabled()) {
            // From here most setters write to the builder's current request info rather than to
            // the builder itself.
            reporter.getRequestInfo().setServerIp(ip);
        }
    }

    @Override
    public void setReceiveCount(int receiveCount) {
        if (isEnabled()) {
            reporter.getRequestInfo().setReceiveCount(receiveCount);
        }
    }

    @Override
    public void setPingCount(long pingCount) {
        if (isEnabled()) {
            reporter.getRequestInfo().setPingCount(pingCount);
        }
    }

    @Override
    public void setPingIp(String ip) {
        if (isEnabled()) {
            reporter.getRequestInfo().setPingIp(ip);
        }
    }

    @Override
    public void setTraceIp(String ip) {
        if (isEnabled()) {
            reporter.getRequestInfo().setTraceIp(ip);
        }
    }

    @Override
    public void markCallStart() {
        if (isEnabled()) {
            // Both marks are gated, so the call time is meaningful only if capture was already
            // enabled at markCallStart. Example: start 10000 and end 10350 give 350 ms.
            callStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void markCallEnd() {
        if (isEnabled()) {
            callEndTime = System.currentTimeMillis();
            reporter.getRequestInfo().setCallTime(callEndTime - callStartTime);
        }
    }

    @Override
    public void setSentCount(int sent) {
        if (isEnabled()) {
            reporter.getRequestInfo().setSentCount(sent);
        }
    }

    @Override
    public void setTtlSent(long ttlSent) {
        if (isEnabled()) {
            reporter.getRequestInfo().setTtlSent(ttlSent);
        }
    }

    @Override
    public void setRtt(long rtt) {
        if (isEnabled()) {
            reporter.getRequestInfo().setRtt(rtt);
        }
    }

    @Override
    public void setThroughput(long thput) {
        if (isEnabled()) {
            reporter.getRequestInfo().setThroughput(thput);
        }
    }

    @Override
    public void setRflag(long rflag) {
        if (isEnabled()) {
            reporter.getRequestInfo().setRflag(rflag);
        }
    }

    @Override
    public void setErrorCode(String errorCode) {
        if (isEnabled()) {
            reporter.getRequestInfo().setErrorCode(errorCode);
        }
    }

    @Override
    public void setExceptionInfo(String errorMessage) {
        if (isEnabled()) {
            reporter.setExceptionInfo(errorMessage);
        }
    }

    @Override
    public void setErrorType(String ec) {
        if (isEnabled()) {
            reporter.getRequestInfo().setErrorType(ec);
        }
    }

    @Override
    public void addRequestInfo() {
        if (isEnabled()) {
            reporter.addRequestInfo();
        }
    }

    @Override
    public void resetRequestInfo() {
        // Runs even when disabled, so the reporter must exist here as well.
        reporter.resetRequestInfo();
    }

    @Override
    public void flushRequestsInfo() {
        if (isEnabled()) {
            reporter.flushRequestsInfo();
        }
    }

    @Override
    public void completeRequestInfo() {
        if (isEnabled()) {
            reporter.getRequestInfo().complete();
        }
    }

    @Override
    public void setDnsStar(String star) {
        if (isEnabled()) {
            // The DNS setters from here on fill the request info's current DNS record, which
            // addDnsReport attaches.
            reporter.getRequestInfo().getDnsInfo().setStar(star);
        }
    }

    @Override
    public void setDnsInfoStrategy(int strat) {
        if (isEnabled()) {
            reporter.getRequestInfo().getDnsInfo().setStrategy(strat);
        }
    }

    @Override
    public void setDnsIps(String[] ips) {
        if (isEnabled()) {
            reporter.getRequestInfo().getDnsInfo().setIps(ips);
        }
    }

    @Override
    public void setProxyType(String proxyType) {
        if (isEnabled()) {
            reporter.setProxyType(proxyType);
        }
    }

    @Override
    public void setCancelFlag(boolean cancelFlag) {
        if (isEnabled()) {
            reporter.setCancelFlag(cancelFlag);
        }
    }

    @Override
    public void setDnsStrategy(int dnsStrategy) {
        if (isEnabled()) {
            reporter.setDnsStrategy(dnsStrategy);
        }
    }

    @Override
    public void setReadCompleteTimeStamp(long readCompleteTimeStamp) {
        if (isEnabled()) {
            // The body wrapper and ReportManager call this when the body is empty or fully read;
            // it is dropped while capture is off.
            reporter.setReadCompleteTimeStamp(readCompleteTimeStamp);
        }
    }

    /**
     * http response code
     */
    @Override
    public void setResponseCode(int code) {
        // Stored before the gate so getResponseCode answers even when capture is off.
        this.responseCode = code;
        if (isEnabled()) {
            reporter.getRequestInfo().setHttpResponseCode(code);
        }
    }

    @Override
    public int getResponseCode() {
        return this.responseCode;
    }

    @Override
    public void protocolName(String protocolName) {
        if (isEnabled()) {
            reporter.getRequestInfo().setProtocolName(protocolName);
        }
    }

    @Override
    public List<Route> getProtocols() {
        return protocols;
    }

    @Override
    public void setCriticalRequest(boolean isCriticalReuest) {
        if (isEnabled()) {
            reporter.getRequestInfo().setCriticalRequest(isCriticalReuest);
        }
    }

    @Override
    public void addDnsReport() {
        if (isEnabled()) {
            // Attaches the current DNS record to the request info; commitDnsReports later calls
            // flushDnsInfo on that same request info.
            reporter.getRequestInfo().attachDnsInfo();
        }
    }

    @Override
    public void resetDnsReport() {
        // Ungated, like resetRequestInfo; RequestReportFiller calls it right after each
        // addDnsReport.
        reporter.getRequestInfo().resetDnsInfo();
    }

    @Override
    public void commitDnsReports() {
        if (isEnabled()) {
            reporter.getRequestInfo().flushDnsInfo();
        }
    }

    @Override
    public void setDnsVersion(String version) {
        if (isEnabled()) {
            reporter.getRequestInfo().getDnsInfo().setVersion(version);
        }
    }

    @Override
    public void setDnsIpv6(boolean ipv6) {
        if (isEnabled()) {
            reporter.getRequestInfo().getDnsInfo().setIpv6(ipv6);
        }
    }

    @Override
    public void setDnsIpv6Time(long ipv6T) {
        if (isEnabled()) {
            // Receives end minus start of the lookup from RequestReportFiller's timed fill
            // methods.
            reporter.getRequestInfo().getDnsInfo().setIpv6Time(ipv6T);
        }
    }

    @Override
    public void setDnsHost(String host) {
        if (isEnabled()) {
            reporter.getRequestInfo().getDnsInfo().setDnsHost(host);
        }
    }

    @Override
    public void setDnsResultIps(String ips) {
        if (isEnabled()) {
            reporter.getRequestInfo().getDnsInfo().setDnsResultIp(ips);
        }
    }

    @Override
    public void setDnsPredictIps(String predictIps) {
        if (isEnabled()) {
            reporter.getRequestInfo().getDnsInfo().setPredictIps(predictIps);
        }
    }

    @Override
    public void setRemoteHost(String remoteHost) {
        if (isEnabled()) {
            // setRemoteHost and setRemoteIp receive the server name and IP held by
            // RequestReportFiller.
            reporter.getRequestInfo().getDnsInfo().setRemoteHost(remoteHost);
        }
    }

    @Override
    public void setDnsRetryCount(int retryCount) {
        if (isEnabled()) {
            reporter.getRequestInfo().getDnsInfo().setRetryCount(retryCount);
        }
    }

    @Override
    public void setHttpRetryCount(int httpRetryCount) {
        if (isEnabled()) {
            reporter.getRequestInfo().getDnsInfo().setHttpRetryCount(httpRetryCount);
        }
    }

    @Override
    public void setRemoteIp(String remoteIp) {
        if (isEnabled()) {
            reporter.getRequestInfo().getDnsInfo().setRemoteIp(remoteIp);
        }
    }

    @Override
    public void setDnsConnected(boolean isConnected) {
        if (isEnabled()) {
            // Receives the negation of the call's disconnected state from RequestReportFiller.
            reporter.getRequestInfo().getDnsInfo().setConnected(isConnected);
        }
    }

    @Override
    public void setConnectPredictionInfo(String status) {
        if (isEnabled()) {
            reporter.setConnectPredictionInfo(status);
        }
    }

    /**
     * The remaining callbacks record nothing; only call start, DNS end and secure-connect end
     * write timings to the report.
     */
    @Override
    public void onRequestBodyEnd(Call call, long byteCount) {}

    @Override
    public void onResponseHeadersEnd(Call call, Response response) {}

    @Override
    public void onConnectionAcquired(Call call, Connection connection) {}

    @Override
    public void onRequestHeadersEnd(Call call, Request request) {}

    @Override
    public void onCallFailed(Call call, IOException e) {}

    @Override
    public void onConnectStart(Call call, InetSocketAddress address, Proxy proxy) {}

    @Override
    public void onConnectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {}

    @Override
    public void onConnectFailed(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol,
            IOException e) {}

    @Override
    public void onResponseBodyEnd(Call call, long byteCount) {}

    @Override
    public void onConnectionReleased(Call call, Connection connection) {}

    @Override
    public void onRequestHeadersStart(Call call) {}

    @Override
    public void onRequestBodyStart(Call call) {}

    @Override
    public void onResponseHeadersStart(Call call) {}

    @Override
    public void onResponseBodyStart(Call call) {}

    @Override
    public void onCallEnd(Call call) {}

    /**
     * Member-less marker type returned by createListenerHolder.
     */
    public interface ListenerHolder {

    }
}
