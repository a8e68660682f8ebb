/*
 * Resolves a host name through Ali-style HTTP DNS servers and returns the resolved IP strings, or
 * null. lookUp checks the configuration and then calls getIpFromNetWork. That method tries each
 * configured server IP in list order. For each one it builds a signed URL, fetches the body
 * through the shared client in HttpDnsRequest and parses it with parseAliHttpDns, stopping at the
 * first entry with a non-empty IP list. Each step writes into the caller's
 * DnsMonitorDataInfoManager, so the status left there comes from the last attempt.
 */
package com.vivo.network.okhttp3.vivo.httpdns.provider;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.httpdns.DomainJsonParser;
import com.vivo.network.okhttp3.vivo.httpdns.HostCacheEntry;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConfig;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConstants;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsSign;
import com.vivo.network.okhttp3.vivo.httpdns.JsonParser;
import com.vivo.network.okhttp3.vivo.httpdns.SignModel;
import com.vivo.network.okhttp3.vivo.monitor.DnsMonitorDataInfoManager;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 阿里httpdns请求处理
 */
public class AliHttpDns extends HttpDnsRequest {
    private static final String TAG = "AliHttpDns";

    public String[] lookUp(String hostName, DnsMonitorDataInfoManager dnsMonitorDataInfoManager) {
        String[] iPList = null;
        // All three values are required: the account id goes into the URL path, the secret feeds
        // the signature, and the server list supplies the hosts to query.
        if ((HttpDnsConfig.getInstance().getAccountId().isEmpty()
                || HttpDnsConfig.getInstance().getServerIpList().size() == 0
                || HttpDnsConfig.getInstance().getSecret().isEmpty())) {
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
     * Synchronized on this instance, so lookups through one provider run one at a time. An
     * IOException or JSONException on one server is logged and recorded, and the loop moves on to
     * the next server.
     */
    public synchronized HostCacheEntry getIpFromNetWork(String hostName, DnsMonitorDataInfoManager dnsMonitorDataInfoManager) {
        HostCacheEntry hostCacheEntry = null;
        JsonParser jsonParser = new DomainJsonParser();
        ArrayList<String> serverIpList = HttpDnsConfig.getInstance().getServerIpList();
        if (serverIpList != null && serverIpList.size() > 0) {
            for (String serverIp : serverIpList) {
                try {
                    // This check runs per server, just before that server is queried. With list
                    // [a, b] and hostName b, server a is still tried first, and null is returned
                    // only if a gave no IPs.
                    if (TextUtils.equals(hostName, serverIp)) {
                        LogUtils.i(TAG, "can not use http dns because the request domain equals to http dns server");
                        return null;
                    }
                    dnsMonitorDataInfoManager.setHttpDnsServerIp(serverIp);
                    hostCacheEntry = jsonParser.parseAliHttpDns(doSendRequest(generateRequestUrl(serverIp, hostName, dnsMonitorDataInfoManager), serverIp, dnsMonitorDataInfoManager));
                    if (hostCacheEntry == null) {
                        dnsMonitorDataInfoManager.setHttpDnsStatusCode(HttpDnsConstants.HTTP_DNS_PARSE_IP_EMPTY);
                    }
                    if (hostCacheEntry != null && !hostCacheEntry.isResloveIpEmpty()) {
                        dnsMonitorDataInfoManager.setHttpDnsStatusCode(HttpDnsConstants.HTTP_DNS_PARSE_SUCCESS);
                        hostCacheEntry.fromNet = true;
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
        // An entry kept from an earlier attempt can still be empty here. If server a parses to an
        // empty list and server b throws, the entry is a's, so it is dropped and IOEXCEPTION is
        // overwritten by PARSE_IP_EMPTY.
        if (hostCacheEntry != null && hostCacheEntry.isResloveIpEmpty()) {
            hostCacheEntry = null;
            dnsMonitorDataInfoManager.setHttpDnsStatusCode(HttpDnsConstants.HTTP_DNS_PARSE_IP_EMPTY);
            LogUtils.i(TAG, "http dns result ip is empty");
        }
        return hostCacheEntry;
    }

    private String generateRequestUrl(String serverIp, String hostName, DnsMonitorDataInfoManager dnsMonitorDataInfoManager) {
        String url = "";
        SignModel model = HttpDnsSign.generateAliSign(HttpDnsConfig.getInstance().getSecret(), hostName);
        // The URL is built only when isInvalid() returns true. Otherwise an empty string goes to
        // Request.Builder.url, which rejects it, and the attempt fails as an IOException.
        if (model == null || !(model.isInvalid())) {
            LogUtils.w(TAG, "sign failed");
            return url;
        }
        // HTTPS uses the /d path with only the host parameter; the timestamp and signature are
        // appended only on the plain-HTTP sign_d path.
        if (HttpDnsConfig.getInstance().isHttpsScheme()) {
            dnsMonitorDataInfoManager.setHttpDnsScheme(HttpDnsConstants.PROTOCOL_HTTPS);
            url = HttpDnsConstants.PROTOCOL_HTTPS + serverIp + "/" + HttpDnsConfig.getInstance().getAccountId() + "/d?host=" + hostName;
        } else {
            dnsMonitorDataInfoManager.setHttpDnsScheme(HttpDnsConstants.PROTOCOL_HTTP);
            url = HttpDnsConstants.PROTOCOL_HTTP + serverIp + "/" + HttpDnsConfig.getInstance().getAccountId() + "/sign_d?host=" + hostName + "&t=" + model.getTimestamp() + "&s=" + model.getSign();
        }
        return url;
    }

    @Override
    protected String doSendRequest(String url, String host, DnsMonitorDataInfoManager dnsMonitorDataInfoManager) throws IOException {
        return super.doSendRequest(url, host, dnsMonitorDataInfoManager);
    }
}
