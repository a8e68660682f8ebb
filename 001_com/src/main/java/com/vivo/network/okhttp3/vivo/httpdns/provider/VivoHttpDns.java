/*
 * Resolves a host name through Vivo-style HTTP DNS servers and returns the resolved IP strings, or
 * null. lookUp needs only a server list and a secret. getIpFromNetWork queries each server IP in
 * order with a signed /index URL and parses the reply with parseVivoHttpDns. It stops at the first
 * non-empty IP list. This provider overrides doSendRequest so that an IP-literal server is
 * addressed by a fixed gateway domain. That domain becomes both the Host header and the name the
 * TLS certificate must match. Status codes, server IP and scheme go to the monitor object.
 */
package com.vivo.network.okhttp3.vivo.httpdns.provider;

import android.text.TextUtils;

import okhttp3.internal.Util;
import com.vivo.network.okhttp3.vivo.httpdns.DomainJsonParser;
import com.vivo.network.okhttp3.vivo.httpdns.HostCacheEntry;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConfig;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConstants;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsSign;
import com.vivo.network.okhttp3.vivo.httpdns.JsonParser;
import com.vivo.network.okhttp3.vivo.httpdns.SignModel;
import com.vivo.network.okhttp3.vivo.monitor.DnsMonitorDataInfoManager;
import com.vivo.ic.BaseLib;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * VivoHttpDns 请求处理
 */
public class VivoHttpDns extends HttpDnsRequest {
    private static final String TAG = "VivoHttpDns";

    public String[] lookUp(String hostName, DnsMonitorDataInfoManager dnsMonitorDataInfoManager) {
        String[] iPList = null;
        // No account id is checked, because the Vivo URL does not use one.
        if (HttpDnsConfig.getInstance().getServerIpList().size() == 0
                || HttpDnsConfig.getInstance().getSecret().isEmpty()) {
            dnsMonitorDataInfoManager.setHttpDnsStatusCode(HttpDnsConstants.HTTP_DNS_CONFIG_NULL);
            return null;
        }
        HostCacheEntry hostCacheEntry = getIpFromNetWork(hostName, dnsMonitorDataInfoManager);
        if (hostCacheEntry != null && !hostCacheEntry.isResloveIpEmpty()) {
            iPList = hostCacheEntry.getResolveIp();
        }
        return iPList;
    }

    /**
     * Synchronized per instance; each server is tried in turn, and a failure on one only records a
     * status before the loop continues. fromNet is not set on the returned entry here.
     */
    public synchronized HostCacheEntry getIpFromNetWork(String hostName, DnsMonitorDataInfoManager dnsMonitorDataInfoManager) {
        HostCacheEntry hostCacheEntry = null;
        JsonParser jsonParser = new DomainJsonParser();
        ArrayList<String> serverIpList = HttpDnsConfig.getInstance().getServerIpList();
        if (serverIpList != null && serverIpList.size() > 0) {
            for (String serverIp : serverIpList) {
                try {
                    // The raw server IP is compared before doSendRequest swaps it for the gateway
                    // domain. A lookup for one of the DNS server IPs therefore returns null with
                    // no status set.
                    if (TextUtils.equals(hostName, serverIp)) {
                        LogUtils.i(TAG, "can not use http dns because the request domain equals to http dns server");
                        return null;
                    }
                    dnsMonitorDataInfoManager.setHttpDnsServerIp(serverIp);
                    // serverIp is passed as host, but the override below may replace it before the
                    // request is built.
                    hostCacheEntry = jsonParser.parseVivoHttpDns(doSendRequest(generateRequestUrl(serverIp, hostName, dnsMonitorDataInfoManager), serverIp, dnsMonitorDataInfoManager));
                    if (hostCacheEntry == null) {
                        dnsMonitorDataInfoManager.setHttpDnsStatusCode(HttpDnsConstants.HTTP_DNS_PARSE_IP_EMPTY);
                    }
                    if (hostCacheEntry != null && !hostCacheEntry.isResloveIpEmpty()) {
                        dnsMonitorDataInfoManager.setHttpDnsStatusCode(HttpDnsConstants.HTTP_DNS_PARSE_SUCCESS);
                        break;
                    }
                } catch (IOException ioException) {
                    LogUtils.e(TAG, ioException);
                    dnsMonitorDataInfoManager.setHttpDnsStatusCode(HttpDnsConstants.HTTP_DNS_IOEXCEPTION);
                } catch (JSONException jsonException) {
                    LogUtils.e(TAG, jsonException);
                    dnsMonitorDataInfoManager.setHttpDnsStatusCode(HttpDnsConstants.HTTP_DNS_PARSE_SERVER_EXCEPTION);
                }
            }
        }

        // This catches an empty entry left over when a later server failed instead of returning a
        // result. The caller then gets null and PARSE_IP_EMPTY rather than the last IOException
        // status.
        if (hostCacheEntry != null && hostCacheEntry.isResloveIpEmpty()) {
            hostCacheEntry = null;
            dnsMonitorDataInfoManager.setHttpDnsStatusCode(HttpDnsConstants.HTTP_DNS_PARSE_IP_EMPTY);
            LogUtils.w(TAG, "http dns result ip is empty");
        }
        return hostCacheEntry;
    }

    private String generateRequestUrl(String serverIp, String hostName, DnsMonitorDataInfoManager dnsMonitorDataInfoManager) {
        String url = "";
        SignModel model = HttpDnsSign.generateVivoSign(HttpDnsConfig.getInstance().getSecret(), hostName);
        // A failed sign, or isInvalid() returning false, gives an empty URL. The request builder
        // rejects it, so the attempt surfaces as an IOException.
        if (model == null || !(model.isInvalid())) {
            LogUtils.w(TAG, "sign failed");
            return url;
        }
        // The app package name is sent as the from parameter. Without a context no URL is built,
        // and this server attempt fails the same way as a failed sign.
        if (BaseLib.getContext() == null) {
            return url;
        }
        // Both branches build the same query (host, sign, from, timestamp); only the scheme and
        // the recorded scheme value differ.
        if (HttpDnsConfig.getInstance().isHttpsScheme()) {
            dnsMonitorDataInfoManager.setHttpDnsScheme(HttpDnsConstants.PROTOCOL_HTTPS);
            url = HttpDnsConstants.PROTOCOL_HTTPS + serverIp + "/index?host=" + hostName + "&sign=" + model.getSign() + "&from=" + BaseLib.getContext().getPackageName() + "&timestamp=" + model.getTimestamp();
        } else {
            dnsMonitorDataInfoManager.setHttpDnsScheme(HttpDnsConstants.PROTOCOL_HTTP);
            url = HttpDnsConstants.PROTOCOL_HTTP + serverIp + "/index?host=" + hostName + "&sign=" + model.getSign() + "&from=" + BaseLib.getContext().getPackageName() + "&timestamp=" + model.getTimestamp();
        }
        return url;
    }

    /**
     * Whatever this returns is the name the base class puts in the Host header and checks the
     * certificate against. With an IP-literal host, both use the gateway domain, not the IP.
     */
    @Override
    protected String doSendRequest(String url, String host, DnsMonitorDataInfoManager dnsMonitorDataInfoManager) throws IOException {

        // 如果请求的目标host是ip,需要换成服务器可以识别的域名
        String dnsServer = host;
        // Only IP literals are replaced; a server entry that is already a domain is sent
        // unchanged.
        if (Util.verifyAsIpAddress(host)) {
            dnsServer = "dns-gateway.example";
        }

        return super.doSendRequest(url, dnsServer, dnsMonitorDataInfoManager);
    }
}
