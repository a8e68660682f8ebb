/*
 * Resolves a host through the HTTP DNS provider selected in the current config and turns the
 * returned IP strings into InetAddress objects. A fresh provider lookup object is created for each
 * call and receives the monitor object passed in. Missing config or a null result from the
 * provider becomes an UnknownHostException. An unknown provider code returns null, so callers must
 * handle both outcomes.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.httpdns.provider.AliHttpDns;
import com.vivo.network.okhttp3.vivo.httpdns.provider.BaiduHttpDns;
import com.vivo.network.okhttp3.vivo.httpdns.provider.TencentHttpDns;
import com.vivo.network.okhttp3.vivo.httpdns.provider.VivoHttpDns;
import com.vivo.network.okhttp3.vivo.monitor.DnsMonitorDataInfoManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * httpDns resolve ip
 */
public class VivoHttpDnsResolverHelper {

    private static final String TAG = "VivoHttpDnsResolverHelper";


    /**
     * httpDns 解析
     */
    public List<InetAddress> getHttpDnsResult(String host, DnsMonitorDataInfoManager dnsMonitorInfo) throws UnknownHostException {

        Config config = HttpDnsConfig.getInstance().getConfig();
        String[] ips = null;
        if (config == null) {
            throw new UnknownHostException("config is null " + host);
        }

        ArrayList<InetAddress> inetAddressArrayList = new ArrayList<>();

        // The provider code comes from HttpDnsConstants; for example, code 1 runs VivoHttpDns.
        switch (config.httpDnsProvider) {
            case HttpDnsConstants.VIVO_HTTP_PROVIDER:
                ips = new VivoHttpDns().lookUp(host, dnsMonitorInfo);
                break;
            case HttpDnsConstants.ALI_HTTP_PROVIDER:
                ips = new AliHttpDns().lookUp(host, dnsMonitorInfo);
                break;
            case HttpDnsConstants.TENCENT_HTTP_PROVIDER:
                ips = new TencentHttpDns().lookUp(host, dnsMonitorInfo);
                break;
            case HttpDnsConstants.BAIDU_HTTP_PROVIDER:
                ips = new BaiduHttpDns().lookUp(host, dnsMonitorInfo);
                break;
            default:
                return null;
        }

        if (ips == null) {
            throw new UnknownHostException("httpDns unable to resolve host " + host);
        }

        for (int i = 0; i < ips.length; i++) {
            try {
                // Empty entries are skipped, so an array holding only empty strings yields an
                // empty list rather than an exception.
                if (!TextUtils.isEmpty(ips[i])) {
                    inetAddressArrayList.add(InetAddress.getByName(ips[i]));
                }
            } catch (UnknownHostException e) {
                // An entry that getByName cannot resolve aborts the whole lookup, discarding any
                // addresses already collected.
                throw new UnknownHostException("httpDns unable to reslove host " + host);
            }
        }
        return inetAddressArrayList;
    }

}
