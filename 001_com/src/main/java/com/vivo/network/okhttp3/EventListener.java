package com.vivo.network.okhttp3;

import android.content.Context;

import com.vivo.network.okhttp3.vivo.monitor.CaptureDataManager;

import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http2.Http2ExchangeCodec;

/**
 * The fork's event listener: OkHttp's listener plus the capture hooks that the monitor listener
 * overrides. Like OkHttp's own callbacks, each hook does nothing unless overridden.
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
}
