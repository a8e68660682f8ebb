/*
 * Resolves a host for a call by trying a guaranteed IP-direct list, then the in-memory cache, then
 * an IP-direct-first list, and finally a strategy chosen by HttpDnsConfig that combines the system
 * resolver with HTTP DNS. Each path sets a step code on the call's DnsEventListener and reports
 * its timing and outcome through a new RequestReportFiller. When the configured cache time is
 * positive, results are written to HostCacheStore, keyed by host and the current connection type.
 */
package com.vivo.network.okhttp3.vivo.dns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.DnsEventListener;
import com.vivo.network.okhttp3.SystemDns;
import com.vivo.network.okhttp3.vivo.capture.RequestReportFiller;
import com.vivo.network.okhttp3.vivo.ipdirect.IpDirectStrategyManager;
import com.vivo.network.okhttp3.vivo.utils.ClientInfoManager;
import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DnsResolver {

    /**
     * Every branch either yields a non-empty list or throws UnknownHostException, so callers never
     * see null or an empty result.
     */
    public List<InetAddress> resolve(String host, Call call) throws UnknownHostException {
        List<InetAddress> addresses;
        DnsEventListener eventListener = call.getEventListener();
        // 标记为IP直连保底的域名，返回IP直连列表中随机一个IP的本地DNS解析结果

                if (call.isIpDirectGuaranteed()) {
            // Guaranteed calls skip the cache and every strategy, so an empty IP list ends the
            // lookup with an exception instead of a fallback.
            return resolveIpDirectGuaranteed(host, call, eventListener);
        }


        // A cache time of zero or less turns off both reading and writing of the cache in this
        // method.
        if (HttpDnsConfig.getInstance().getDnsCacheTimeMs() > 0) {
            addresses = lookupCache(host, eventListener, call);
        } else {
            addresses = null;
        }
        if (addresses == null || addresses.isEmpty()) {
            eventListener.setFromCache(false);
            // An IP-direct result is returned without being cached here; only the Prefetcher
            // thread caches on that path.
            addresses = resolveIpDirect(host, call, eventListener);
            if (addresses == null || addresses.isEmpty()) {
                addresses = resolveByStrategy(host, call, eventListener);
                if (addresses != null && !addresses.isEmpty() && (HttpDnsConfig.getInstance().getDnsCacheTimeMs() > 0)){
                    cacheResult(host, addresses, call);
                }
            }
        } else {
            // Step -1 marks a cache hit; the other paths set steps 0 to 7 themselves.
            eventListener.setStep(-1);
            eventListener.setFromCache(true);
        }

        return addresses;
    }

    /**
     * Reads the entry for the host under the current connection type and converts its IP strings.
     * It returns null for a missing, expired or unparsable entry, so resolve moves on to live
     * lookups. An expired entry is also removed from memory and from the database.
     */
    public List<InetAddress> lookupCache(String host, DnsEventListener eventListener, Call call) {
        RequestReportFiller reportFiller = new RequestReportFiller();
        Long requestTime = System.currentTimeMillis();
        int type = ClientInfoManager.getInstance().getConnectionType();
        HostCacheEntry hostCache = HostCacheStore.getInstance().get(host, type);
        List<InetAddress> addresses = new ArrayList<>();

        if (hostCache == null) {
            reportFiller.fillReportWithTiming(call, eventListener, requestTime, System.currentTimeMillis(), "cache", false, host, null, "cache null");
        } else {
            if (isCacheValid(hostCache)) {
                String[] ips = hostCache.getIps();

                for (int i = 0; i < ips.length; i++) {
                    String ip = ips[i];
                    try {
                        // Empty strings are skipped, so an entry made only of empty strings gives
                        // an empty list, which resolve treats as a miss.
                        if (!TextUtils.isEmpty(ip)) {
                            addresses.add(InetAddress.getByName(ip));
                        }
                    } catch (UnknownHostException e) {
                        Logger.warn("CustomDns", e.toString());
                        reportFiller.fillReportWithTiming(call, eventListener, requestTime, System.currentTimeMillis(), "cache", false, host, null, e.toString());
                        // A single bad string discards the whole entry rather than returning a
                        // partial list.
                        return null;
                    }
                }
                reportFiller.fillReportWithTiming(call, eventListener, requestTime, System.currentTimeMillis(), "cache", true, host, addresses, "");
                return addresses;
            } else {
                reportFiller.fillReportWithTiming(call, eventListener, requestTime, System.currentTimeMillis(), "cache", false, host, null, "cache unAvailable");
                HostCacheStore.getInstance().remove(hostCache.getHost(), hostCache.getNetworkType());
            }
        }
        return null;
    }

    /**
     * Chooses a path from httpDnsEnable. With 1 the system resolver runs first and HTTP DNS
     * second; with 2 the order is reversed; with 0 or any other value only the system resolver
     * runs. IP-direct domains (step 4) and calls that disallow HTTP DNS (step 5) always use the
     * system resolver alone.
     */
    private List<InetAddress> resolveByStrategy(String host, Call call, DnsEventListener eventListener) throws UnknownHostException {
        // 三种模式下，均先判断是否开启httpdns,如果未开启httpdns,则直接返回本地解析结果
        if (HttpDnsConfig.getInstance().getHttpDnsEnable() == 0) {
            eventListener.setStep(0);
            return lookupLocal(host, call, eventListener);
        }

        // 判断是否为IP直连域名
        if (HttpDnsConfig.getInstance().isIpDirectDomain(host)) {
            eventListener.setStep(4);
            return lookupLocal(host, call, eventListener);
        }

        // 判断是否允许HttpDns
        if (!call.isHttpDnsAllowed()) {
            eventListener.setStep(5);
            // 不允许时直接返回本地解析结果
            return lookupLocal(host, call, eventListener);
        }

        // 模式：1优先本地,本地失败后请求”HttpDns“,2优先”HttpDns”，失败后走本地
        switch (HttpDnsConfig.getInstance().getHttpDnsEnable()) {
            case 1:
                return resolveLocalFirst(host, call, eventListener);
            case 2:
                return resolveHttpFirst(host, call, eventListener);
            default:
                eventListener.setStep(0);
                return lookupLocal(host, call, eventListener);
        }
    }

    /**
     * Runs only when the call allows IP direct, skips neither lookup kind, and the config puts IP
     * direct first. It returns null when these conditions fail or no IP is configured, so resolve
     * falls through to the strategy.
     */
    private List<InetAddress> resolveIpDirect(String host, Call call, DnsEventListener eventListener) throws UnknownHostException {
        RequestReportFiller reportFiller = new RequestReportFiller();
        List<InetAddress> addresses = null;
        if (call.allowsIpDirect()
                && !call.isSkipLocal()
                && !call.isSkipHttp()
                && HttpDnsConfig.getInstance().isIpDirectFirst()) {
            eventListener.setStep(6);
            addresses = lookupDirectIp(host);
            if (addresses != null && !addresses.isEmpty()) {
                //开一个线程缓存该域名的本地DNS解析结果
                new Prefetcher(host).start();
                reportFiller.fillReport(call, eventListener, "ip direct first", true, host, addresses, "");
            }
        }
        return addresses;
    }

    /**
     * Resolves the host in the background and caches a non-empty result. Failures are ignored, and
     * no call is passed to the cache write.
     */
    private class Prefetcher extends Thread {

        String host;

        public Prefetcher(String ho) {
            this.host = ho;
        }

        @Override
        public void run() {
            try {
                List<InetAddress> addresses = SystemDns.instance.lookup(host);
                if (addresses != null && !addresses.isEmpty() && (HttpDnsConfig.getInstance().getDnsCacheTimeMs() > 0)) {
                    cacheResult(host, addresses, null);
                }
            } catch (UnknownHostException e) {
            }
        }
    }

    /**
     * Unlike resolveIpDirect, this ignores the skip flags and config switches, and it throws
     * instead of returning null when no IP is configured.
     */
    private List<InetAddress> resolveIpDirectGuaranteed(String host, Call call, DnsEventListener eventListener) throws UnknownHostException {
        RequestReportFiller reportFiller = new RequestReportFiller();
        eventListener.setStep(7);
        List<InetAddress> addresses = lookupDirectIp(host);
        if (addresses != null && !addresses.isEmpty()) {
            reportFiller.fillReport(call, eventListener, "ip direct guaranteed", true, host, addresses, "");
            return addresses;
        }
        throw new UnknownHostException("ip direct guaranteed: no corresponding address in the online configuration for " + host);
    }

    /**
     * A local-only call uses step 2 and rethrows its failure as a generic UnknownHostException.
     * Otherwise HTTP DNS runs under step 3; any IOException from it falls back to the system
     * resolver under step 2, whose failure propagates unchanged.
     */
    private List<InetAddress> resolveHttpFirst(String host, Call call, DnsEventListener eventListener) throws UnknownHostException {

        if (call.isLocalOnly()) {
            try {
                eventListener.setStep(2);
                return lookupLocal(host, call, eventListener);
            } catch (IOException e) {
                throw new UnknownHostException("returned no addresses for " + host);
            }
        } else {
            List<InetAddress> addresses;
            try {
                eventListener.setStep(3);
                addresses = lookupHttp(host, call, eventListener);
                return addresses;
            } catch (IOException e) {
                // fallback到本地
                eventListener.setStep(2);
                addresses = lookupLocal(host, call, eventListener);
                return addresses;
            }
        }
    }

    /**
     * An HTTP-only call uses HTTP DNS alone under step 1. Otherwise the system resolver runs under
     * step 0; any UnknownHostException from it, including the empty-result and hijack cases, moves
     * on to HTTP DNS under step 1. A failure of that last attempt loses its original message.
     */
    private List<InetAddress> resolveLocalFirst(String host, Call call, DnsEventListener eventListener) throws UnknownHostException {
        if (call.isHttpOnly()) {
            try {
                eventListener.setStep(1);
                return lookupHttp(host, call, eventListener);
            } catch (IOException e) {
                throw new UnknownHostException("returned no addresses for " + host);
            }
        } else {
            List<InetAddress> addresses;
            try {
                eventListener.setStep(0);
                addresses = lookupLocal(host, call, eventListener);
            } catch (UnknownHostException unknownHostException) {
                try {
                    // fallback到HttpDns
                    eventListener.setStep(1);
                    addresses = lookupHttp(host, call, eventListener);
                } catch (IOException e) {
                    throw new UnknownHostException("returned no addresses for " + host);
                }
            }
            return addresses;
        }
    }

    /**
     * A result that the config flags as hijacked is rejected like a failure, which in local-first
     * mode moves the call on to HTTP DNS.
     */
    private List<InetAddress> lookupLocal(String host, Call call, DnsEventListener eventListener) throws UnknownHostException {
        RequestReportFiller reportFiller = new RequestReportFiller();
        List<InetAddress> addresses = null;
        Long requestTime = System.currentTimeMillis();
        try {
            addresses = SystemDns.instance.lookup(host);
        } catch (UnknownHostException e) {
            reportFiller.fillReportWithTiming(call, eventListener, requestTime, System.currentTimeMillis(), "local", false, host, null, e.toString());
            throw e;
        }
        if (addresses == null || addresses.isEmpty()) {
            reportFiller.fillReportWithTiming(call, eventListener, requestTime, System.currentTimeMillis(), "local", false, host, null, "address empty");
            throw new UnknownHostException("local dns returned no addresses for " + host);
        } else if (HttpDnsConfig.getInstance().isHijacked(addresses)) {
            reportFiller.fillReportWithTiming(call, eventListener, requestTime, System.currentTimeMillis(), "local", false, host, addresses, "local dns has been hijacked");
            throw new UnknownHostException(host + " local dns has been hijacked.");
        }
        reportFiller.fillReportWithTiming(call, eventListener, requestTime, System.currentTimeMillis(), "local", true, host, addresses, "");
        return addresses;
    }

    /**
     * A new HttpDnsResolver is created for each call and shares this report filler. Only
     * UnknownHostException is reported before being rethrown; other exceptions from the resolver
     * leave without a report.
     */
    private List<InetAddress> lookupHttp(String host, Call call, DnsEventListener eventListener) throws IOException {
        Long requestTime = System.currentTimeMillis();
        List<InetAddress> addresses;
        RequestReportFiller reportFiller = new RequestReportFiller();
        try {
            HttpDnsResolver resolver = new HttpDnsResolver();
            addresses = resolver.resolve(host, reportFiller);
        } catch (UnknownHostException e) {
            reportFiller.fillReportWithTimingAndStats(call, eventListener, requestTime, System.currentTimeMillis(), "http", false, host, null, e.toString());
            throw e;
        }
        if (addresses == null || addresses.isEmpty()) {
            reportFiller.fillReportWithTimingAndStats(call, eventListener, requestTime, System.currentTimeMillis(), "http", false, host, null, "addresses is empty");
            throw new UnknownHostException("http dns returned no addresses for " + host);
        }
        reportFiller.fillReportWithTimingAndStats(call, eventListener, requestTime, System.currentTimeMillis(), "http", true, host, addresses, "");
        return addresses;
    }

    /**
     * Resolves one configured IP picked at random; with three IPs, nextInt(3) gives index 0, 1 or
     * 2. Returns null when the host has no IPs configured.
     */
    private List<InetAddress> lookupDirectIp(String host) throws UnknownHostException {
        ArrayList<String> ips = IpDirectStrategyManager.getInstance().getIps(host);
        if (ips != null && !ips.isEmpty()) {
            String ip = ips.get(new Random().nextInt(ips.size()));
            List<InetAddress> addresses = SystemDns.instance.lookup(ip);
            return addresses;
        }
        return null;
    }

    /**
     * The stored timestamp is an expiry time. For example, an entry cached at 1,000 ms with a
     * 60,000 ms cache time expires at 61,000, so it is valid at 60,999 but not at 61,000.
     */
    private boolean isCacheValid(HostCacheEntry entry) {
        // 缓存未过期时才可用
        return System.currentTimeMillis() - entry.getTimestamp() <  0L;
    }

    /**
     * Only the first address is kept, under the connection type current at write time. The call
     * argument is unused, which lets Prefetcher pass null.
     */
    private void cacheResult(String host, List<InetAddress> addresses, Call call) {
        if (addresses.size() > 0) {
            String[] ips = new String[1];
            for (int i = 0; i < 1; i++) {
                ips[i] = addresses.get(i).getHostAddress();
            }
            int type = ClientInfoManager.getInstance().getConnectionType();
            long timestamp = System.currentTimeMillis() + HttpDnsConfig.getInstance().getDnsCacheTimeMs(); // 缓存的过期时间戳（毫秒）
            HostCacheStore.getInstance().put(new HostCacheEntry(host, type, ips, timestamp));
        }
    }

}
