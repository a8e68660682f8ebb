package com.vivo.network.okhttp3;

import android.content.Context;

import com.vivo.network.okhttp3.vivo.monitor.CaptureDataManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http2.Http2ExchangeCodec;

/**
 * The fork's event listener: OkHttp's listener plus the capture hooks that the monitor listener
 * overrides. Like OkHttp's own callbacks, each hook does nothing unless overridden. The older
 * on-hooks (onCallStart, ...) are reached through OkHttp's callbacks of the same moment.
 */
public abstract class EventListener extends okhttp3.EventListener {
    public void setCurrentUseConnection(RealConnection connection) {}
    public void setCurrentUseHttp2Codec(Http2ExchangeCodec codec) {}
    public CaptureDataManager.Builder getCaptureDataManagerBuilder() { return null; }
    public void requestUrl(String requestUrl) {}
    public void deviceInfo(Context context) {}
    public void clientNetworkInfo(Context context) {}
    public void rangeRequestHeader(String rangeRequestHeader) {}
    public void responseCode(int responseCode) {}
    public void contentLength(long contentLength) {}
    public void serverIp(String serverIp) {}
    public void protocolName(String protocolName) {}
    public void tcpConnectStart() {}
    public void tcpConnectEnd() {}
    public void connectionId(int connectionId) {}
    public void connectionCreateTime(long connectionCreateTime) {}
    public void connectionIdleTime(long connectionIdleTime) {}
    public void sendRequestToReceiveResponseHeaderTime(long time) {}
    public void requestConsumeTime(long requestConsumeTime) {}
    public void exceptionInfo(String exceptionInfo) {}
    public void requestExceptionInfo(String requestExceptionInfo) {}
    public void captureRequestInfo() {}
    public void resetRequestInfo() {}
    public void addAllCaptureRequestsInfo() {}
    public void captureNetworkRouteInfo() {}
    public void domain(String domain) {}
    public void port(int port) {}
    public void serverIpAddressList(String[] serverIpAddressList) {}
    public void proxyType(String proxyType) {}
    public void dnsStrategy(int dnsStrategy) {}
    public void readResponseBodyCompleteTimeStamp(long timeStamp) {}
    public void setDnsType(int dnsType) {}
    public int getDnsType() { return -1; }
    public void isDnsFromCache(boolean isDnsFromCache) {}
    public void httpDnsProvider(int httpDnsProvider) {}
    public void captureDnsInfo() {}
    public void resetDnsInfo() {}
    public void addAllCaptureDnsInfo() {}
    public void dnsPhase(String dnsPhase) {}
    public void dnsStatus(boolean dnsStatus) {}
    public void dnsCost(long dnsCost) {}
    public void dnsHost(String dnsHost) {}
    public void dnsResultIp(String[] dnsResultIp) {}
    public void dnsErrorInfo(String dnsErrorInfo) {}
    public void httpDnsServerIp(String httpDnsServerIp) {}
    public void httpDnsResponseCode(int httpDnsResponseCode) {}
    public void httpDnsStatusCode(int httpDnsStatusCode) {}
    public void httpDnsScheme(String httpDnsScheme) {}
    public void formalDomain(boolean formalDomain) {}

    @Override public void callStart(Call call) { onCallStart(call); }
    @Override public void dnsStart(Call call, String domainName) { onDnsStart(call, domainName); }
    @Override public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        onDnsEnd(call, domainName, inetAddressList);
    }
    @Override public void connectStart(Call call, InetSocketAddress address, Proxy proxy) {
        onConnectStart(call, address, proxy);
    }
    @Override public void secureConnectStart(Call call) { onSecureConnectStart(call); }
    @Override public void secureConnectEnd(Call call, Handshake handshake) { onSecureConnectEnd(call, handshake); }
    @Override public void connectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {
        onConnectEnd(call, address, proxy, protocol);
    }
    @Override public void connectFailed(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol,
            IOException e) {
        onConnectFailed(call, address, proxy, protocol, e);
    }
    @Override public void connectionAcquired(Call call, Connection connection) { onConnectionAcquired(call, connection); }
    @Override public void connectionReleased(Call call, Connection connection) { onConnectionReleased(call, connection); }
    @Override public void requestHeadersStart(Call call) { onRequestHeadersStart(call); }
    @Override public void requestHeadersEnd(Call call, Request request) { onRequestHeadersEnd(call, request); }
    @Override public void requestBodyStart(Call call) { onRequestBodyStart(call); }
    @Override public void requestBodyEnd(Call call, long byteCount) { onRequestBodyEnd(call, byteCount); }
    @Override public void responseHeadersStart(Call call) { onResponseHeadersStart(call); }
    @Override public void responseHeadersEnd(Call call, Response response) { onResponseHeadersEnd(call, response); }
    @Override public void responseBodyStart(Call call) { onResponseBodyStart(call); }
    @Override public void responseBodyEnd(Call call, long byteCount) { onResponseBodyEnd(call, byteCount); }
    @Override public void callEnd(Call call) { onCallEnd(call); }
    @Override public void callFailed(Call call, IOException ioe) { onCallFailed(call, ioe); }

    public void onCallStart(Call call) {}
    public void onDnsStart(Call call, String domainName) {}
    public void onDnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {}
    public void onConnectStart(Call call, InetSocketAddress address, Proxy proxy) {}
    public void onSecureConnectStart(Call call) {}
    public void onSecureConnectEnd(Call call, Handshake handshake) {}
    public void onConnectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {}
    public void onConnectFailed(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol,
            IOException e) {}
    public void onConnectionAcquired(Call call, Connection connection) {}
    public void onConnectionReleased(Call call, Connection connection) {}
    public void onRequestHeadersStart(Call call) {}
    public void onRequestHeadersEnd(Call call, Request request) {}
    public void onRequestBodyStart(Call call) {}
    public void onRequestBodyEnd(Call call, long byteCount) {}
    public void onResponseHeadersStart(Call call) {}
    public void onResponseHeadersEnd(Call call, Response response) {}
    public void onResponseBodyStart(Call call) {}
    public void onResponseBodyEnd(Call call, long byteCount) {}
    public void onCallEnd(Call call) {}
    public void onCallFailed(Call call, IOException e) {}
    public void setConnection(RealConnection connection) {}
    public void setHttp2Stream(Http2ExchangeCodec codec) {}
    public RealConnection getCurrentUseConnection() { return null; }
    public Http2ExchangeCodec getCurrentUseHttp2Codec() { return null; }
    public com.vivo.network.okhttp3.vivo.capture.CaptureDataManager.CaptureDataBuilder getReporter() { return null; }
    public void setClientIp(String ip) {}
    public void fillCommonInfo(Context context) {}
    public void fillNetworkInfo(Context context) {}
    public void setServerIp(String ip) {}
    public void setReceiveCount(int receiveCount) {}
    public void setPingCount(long pingCount) {}
    public void setPingIp(String ip) {}
    public void setTraceIp(String ip) {}
    public void markCallStart() {}
    public void markCallEnd() {}
    public void setSentCount(int sent) {}
    public void setTtlSent(long ttlSent) {}
    public void setRtt(long rtt) {}
    public void setThroughput(long throughput) {}
    public void setRflag(long rflag) {}
    public void setErrorCode(String errorCode) {}
    public void setExceptionInfo(String errorMessage) {}
    public void setErrorType(String errorType) {}
    public void addRequestInfo() {}
    public void flushRequestsInfo() {}
    public void completeRequestInfo() {}
    public void setDnsStar(String star) {}
    public void setDnsInfoStrategy(int strategy) {}
    public void setDnsIps(String[] ips) {}
    public void setProxyType(String proxyType) {}
    public void setCancelFlag(boolean cancelFlag) {}
    public void setDnsStrategy(int dnsStrategy) {}
    public void setResponseCode(int code) {}
    public int getResponseCode() { return -1; }
    public List<Route> getProtocols() { return Collections.emptyList(); }
    public void setCriticalRequest(boolean criticalRequest) {}
    public void commitDnsReports() {}
    public void setConnectPredictionInfo(String status) {}
}
