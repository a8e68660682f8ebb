/*
 * Turns a host name into addresses through the HTTP DNS path chosen by the stored config. It reads
 * dnsStrategy from HttpDnsConfig, builds the resolver from the resolver subpackage for strategy 1,
 * and converts the IP strings it returns into InetAddress objects.
 */
package com.vivo.network.okhttp3.vivo.dns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.capture.RequestReportFiller;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class HttpDnsResolver {

    public List<InetAddress> resolve(String hostName, RequestReportFiller httpExchangeStatistic) throws UnknownHostException {
        DnsOptions settings = HttpDnsConfig.getInstance().getConfig();
        if (settings == null) {
            throw new UnknownHostException("config is null "
                + hostName);
        }
        com.vivo.network.okhttp3.vivo.dns.resolver.HttpDnsResolver resolver;
        List<InetAddress> addressList = new ArrayList<InetAddress>();
        // Only strategy 1 is handled. Any other value returns null rather than throwing, so
        // callers must check for null as well as catch UnknownHostException.
        switch (settings.dnsStrategy) {
            case 1:
                //HTTP DNS
                resolver = new com.vivo.network.okhttp3.vivo.dns.resolver.HttpDnsResolver();
                break;
            default:
                return null;
        }

        String[] ips = resolver.resolve(hostName, httpExchangeStatistic);
        if (ips == null) {
            throw new UnknownHostException("httpDns unable to resolve host "
                + hostName);
        }

        // Empty strings are skipped, and an empty array yields an empty list. One entry that
        // getByName rejects fails the whole lookup.
        for (int i = 0; i < ips.length; i++) {
            try {
                if (!TextUtils.isEmpty(ips[i]))
                    addressList.add(InetAddress.getByName(ips[i]));
            } catch (UnknownHostException e) {
                throw new UnknownHostException("httpDns unable to reslove host "
                    + hostName);
            }
        }
        return addressList;
    }
}
