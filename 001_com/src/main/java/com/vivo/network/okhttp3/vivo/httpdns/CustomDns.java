/*
 * Resolves a host name for a Call. It first tries a per-network cache in HostCacheDataBase; on a
 * miss it chooses between the system resolver and an HTTP DNS lookup based on HttpDnsConfig, the
 * host blacklist and the call's own flags. Every attempt, successful or not, is reported to
 * DnsMonitorDataInfoManager with its start and end times. The call's EventListener is told which
 * path produced the result through setDnsType and isDnsFromCache. Fresh results are written back
 * to the cache only when the configured TTL is positive, with an expiry of now plus TTL.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.Call;
import okhttp3.Dns;
import com.vivo.network.okhttp3.EventListener;
import com.vivo.network.okhttp3.vivo.monitor.DnsMonitorDataInfoManager;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class CustomDns {
    private static final String TAG = "CustomDns";
    /**
     * Number of addresses written to the cache per host. With 1, only the first resolved address
     * is kept, so a cache hit returns a single address even when the lookup found several.
     */
    private static final int DNS_CACHE_STORED_LENGTH = 1;

    public List<InetAddress> lookup(String hostname, Call call) throws UnknownHostException {
        EventListener eventListener = call.getEventListener();

        List<InetAddress> addresses = null;
        // 读取缓存中的ip列表
        if (HttpDnsConfig.getInstance().getDnsCacheTTL() > 0) {
            addresses = getIpFromLocalCache(hostname, eventListener, call);
        }
        // An empty list also counts as a miss; this happens when every cached IP string was empty.
        if (addresses != null && !addresses.isEmpty()) {
            eventListener.setDnsType(-1);
            eventListener.isDnsFromCache(true);
            return addresses;
        }
        eventListener.isDnsFromCache(false);

        // 重新获取ip
        addresses = getIpFromNet(hostname, call, eventListener);
        // 更新缓存中的ip列表数据
        if (HttpDnsConfig.getInstance().getDnsCacheTTL() > 0 && addresses != null && !addresses.isEmpty()) {
            saveHostCacheResult(hostname, addresses, call);
        }
        // Both network resolvers throw UnknownHostException rather than return an empty list, so a
        // result that reaches this line without a cache hit holds at least one address.
        return addresses;
    }

    public List<InetAddress> getIpFromLocalCache(String hostname, EventListener eventListener, Call call) {
        DnsMonitorDataInfoManager dnsMonitor = new DnsMonitorDataInfoManager();
        Long startTime = System.currentTimeMillis();
        // Entries are keyed by host and current network id, so an address cached on one network is
        // not reused after switching to another.
        int networkType = NetEnvironmentParamsManager.getInstance().getNetworkId();
        HostCacheEntry hostCacheResult = HostCacheDataBase.getInstance().getIpFromCache(hostname, networkType);
        List<InetAddress> addresses = new ArrayList<>();
        // An entry is used only if it has not expired, and empty IP strings inside it are skipped.
        if (hostCacheResult != null && isIpAvailable(hostCacheResult)) {
            String[] resolveIps = hostCacheResult.getResolveIp();
            for (int i = 0; i < resolveIps.length; i++) {
                try {
                    if (!TextUtils.isEmpty(resolveIps[i])) {
                        addresses.add(InetAddress.getByName(resolveIps[i]));
                    }
                } catch (UnknownHostException e) {
                    // One IP string that InetAddress cannot parse discards the whole hit: null is
                    // returned so the caller resolves again, but the stored entry is left in
                    // place.
                    LogUtils.i(TAG, e.toString());
                    dnsMonitor.addLocalDnsInfo(call, eventListener, startTime, System.currentTimeMillis(), "cache", false, hostname, null, e.toString());
                    return null;
                }
            }

            dnsMonitor.addLocalDnsInfo(call, eventListener, startTime, System.currentTimeMillis(), "cache", true, hostname, addresses, "");
            return addresses;
        } else {
            if (null == hostCacheResult) {
                dnsMonitor.addLocalDnsInfo(call, eventListener, startTime, System.currentTimeMillis(), "cache", false, hostname, null, "cache null");
            } else {
                dnsMonitor.addLocalDnsInfo(call, eventListener, startTime, System.currentTimeMillis(), "cache", false, hostname, null, "cache unAvailable");
                // Only an expired entry is deleted. A missing entry has nothing to remove.
                HostCacheDataBase.getInstance().deleteHostCacheResult(hostCacheResult.getHost(), hostCacheResult.getConnectType());
            }
            return null;
        }
    }

    private List<InetAddress> getIpFromNet(String hostname, Call call, EventListener eventListener) throws UnknownHostException {
        List<InetAddress> addresses;
        // Mode 0, blacklisted hosts and calls with HTTP DNS turned off all go to the system
        // resolver. Each path sets its own dns type (0, 4 or 5), so monitoring can tell them
        // apart.
        if (HttpDnsConfig.getInstance().httpDnsEnable() == 0) {
            eventListener.setDnsType(0);
            addresses = doLocalDnsResolve(hostname, call, eventListener);
        } else if (HttpDnsConfig.getInstance().isInHttpDnsBlackList(hostname)) {
            eventListener.setDnsType(4);
            addresses = doLocalDnsResolve(hostname, call, eventListener);
        } else if (!call.httpDnsEnable()) {
            eventListener.setDnsType(5);
            addresses = doLocalDnsResolve(hostname, call, eventListener);
        } else {
            // Mode 1 tries local first and mode 2 tries HTTP first. Any other value falls back to
            // local-only resolution with dns type 0.
            switch (HttpDnsConfig.getInstance().httpDnsEnable()) {
                case 1:
                    addresses = tryLocalDnsToHttpDns(hostname, call, eventListener);
                    break;
                case 2:
                    addresses = tryHttpDnsToLocalDns(hostname, call, eventListener);
                    break;
                default:
                    eventListener.setDnsType(0);
                    addresses = doLocalDnsResolve(hostname, call, eventListener);
                    break;
            }
        }
        return addresses;
    }

    private List<InetAddress> tryHttpDnsToLocalDns(String hostname, Call call, EventListener httpEventListener) throws UnknownHostException {
        List<InetAddress> addresses = null;
        // A call flagged to retry through local DNS skips HTTP DNS entirely. A local failure is
        // rethrown with a generic message, because UnknownHostException is itself an IOException
        // and is caught here.
        if (call.isNeedRetryLocalDns()) {
            try {
                httpEventListener.setDnsType(2);
                addresses = doLocalDnsResolve(hostname, call, httpEventListener);
            } catch (IOException e) {
                throw new UnknownHostException("returned no addresses for " + hostname);
            }
        } else {
            try {
                httpEventListener.setDnsType(3);
                addresses = doHttpDnsResolve(hostname, call, httpEventListener);
            } catch (IOException e) {
                // Any IOException from HTTP DNS falls back to the system resolver. A failure there
                // propagates unchanged.
                httpEventListener.setDnsType(2);
                addresses = doLocalDnsResolve(hostname, call, httpEventListener);
            }
        }
        return addresses;
    }

    private List<InetAddress> tryLocalDnsToHttpDns(String hostname, Call call, EventListener listener) throws UnknownHostException {
        List<InetAddress> addresses = null;
        // A call flagged to retry through HTTP DNS goes straight to it, and any failure becomes a
        // generic UnknownHostException.
        if (call.isNeedRetryHttpDns()) {
            try {
                listener.setDnsType(1);
                addresses = doHttpDnsResolve(hostname, call, listener);
            } catch (IOException e) {
                throw new UnknownHostException("returned no addresses for " + hostname);
            }
        } else {
            try {
                listener.setDnsType(0);
                addresses = doLocalDnsResolve(hostname, call, listener);
            } catch (UnknownHostException e) {
                // Only an UnknownHostException from the local lookup triggers the HTTP DNS
                // attempt. That includes the empty-result case, which doLocalDnsResolve turns into
                // this exception.
                try {
                    listener.setDnsType(1);
                    addresses = doHttpDnsResolve(hostname, call, listener);
                } catch (IOException ioException) {
                    throw new UnknownHostException("returned no addresses for " + hostname);
                }

            }
        }
        return addresses;
    }

    /**
     * @Brief Local DNS Resolve
     */
    private List<InetAddress> doLocalDnsResolve(String hostname, Call call, EventListener dnsEventListener) throws UnknownHostException {
        List<InetAddress> addresses;
        Long startTime = System.currentTimeMillis();
        DnsMonitorDataInfoManager dnsMonitor = new DnsMonitorDataInfoManager();
        try {
            // The result is checked for emptiness below, so callers always get either a non-empty
            // list or an exception.
            addresses = Dns.SYSTEM.lookup(hostname);
        } catch (UnknownHostException e) {
            dnsMonitor.addLocalDnsInfo(call, dnsEventListener, startTime, System.currentTimeMillis(), "local", false, hostname, null, e.toString());
            throw e;
        }
        if (addresses == null || addresses.isEmpty()) {
            dnsMonitor.addLocalDnsInfo(call, dnsEventListener, startTime, System.currentTimeMillis(), "local", false, hostname, null, "address empty");
            throw new UnknownHostException("local dns returned no addresses for " + hostname);
        }
        dnsMonitor.addLocalDnsInfo(call, dnsEventListener, startTime, System.currentTimeMillis(), "local", true, hostname, addresses, "");
        return addresses;
    }

    /**
     * @Brief HttpDns Resolve
     */
    private List<InetAddress> doHttpDnsResolve(String hostname, Call call, EventListener httpEventListener) throws IOException {
        Long time_start = System.currentTimeMillis();
        List<InetAddress> addresses;
        DnsMonitorDataInfoManager dnsMonitor = new DnsMonitorDataInfoManager();

        try {
            // The helper receives the same dnsMonitor that records the outcome below.
            addresses = new VivoHttpDnsResolverHelper().getHttpDnsResult(hostname, dnsMonitor);
        } catch (UnknownHostException e) {
            dnsMonitor.addHttpDnsInfo(call, httpEventListener, time_start, System.currentTimeMillis(), "http", false, hostname, null, e.toString());
            throw e;
        }

        if (addresses == null || addresses.isEmpty()) {
            dnsMonitor.addHttpDnsInfo(call, httpEventListener, time_start, System.currentTimeMillis(
            ), "http", false, hostname, null, "addresses is empty");
            throw new UnknownHostException("http dns returned no addresses for " + hostname);
        }
        dnsMonitor.addHttpDnsInfo(call, httpEventListener, time_start, System.currentTimeMillis(
        ), "http", true, hostname, addresses, "");
        return addresses;

    }

    /**
     * 数据库中的过期时间大于当前时间才属于可用数据
     *
     * @param hostCacheEntry
     */
    private boolean isIpAvailable(HostCacheEntry hostCacheEntry) {
        // getTimeStamp holds the expiry time (save time plus TTL), so an entry is usable while now
        // is before it. For example, an entry saved at 1,000,000 ms with a TTL of 60,000 expires
        // at 1,060,000. At 1,030,000 the difference is -30,000 and the entry is used; at 1,060,000
        // the difference is 0 and the entry counts as expired.
        if ((System.currentTimeMillis() - hostCacheEntry.getTimeStamp()) < 0) {
            return true;
        }
        return false;
    }

    private void saveHostCacheResult(String hostname, List<InetAddress> addresses, Call call) {
        // The caller already passes only non-empty lists, and this check also guards
        // addresses.get(0) below.
        if (addresses.size() <= 0) {
            return;
        }
        int connectType = NetEnvironmentParamsManager.getInstance().getNetworkId();
        // The expiry is an absolute time in milliseconds; isIpAvailable compares it against the
        // clock when the entry is read.
        long timeStamp = System.currentTimeMillis() + HttpDnsConfig.getInstance().getDnsCacheTTL();
        String[] resolveIps = new String[DNS_CACHE_STORED_LENGTH];
        for (int i = 0; i < resolveIps.length; i++) {
            // Only the first DNS_CACHE_STORED_LENGTH addresses are stored, in resolver order. The
            // list must hold at least that many, and the size check above ensures this for a
            // length of 1.
            resolveIps[i] = addresses.get(i).getHostAddress();
        }
        HostCacheEntry hostCacheResult = new HostCacheEntry(hostname, connectType, resolveIps, timeStamp);
        HostCacheDataBase.getInstance().saveHostCacheResult(hostCacheResult);
    }
}
