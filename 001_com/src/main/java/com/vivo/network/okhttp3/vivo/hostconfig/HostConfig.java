/*
 * Singleton holding an IP list, a host list and an on/off flag. It starts from built-in defaults,
 * and applyHostConfig replaces all three as a whole. The getters fall back to the defaults
 * whenever the current list is empty.
 */
package com.vivo.network.okhttp3.vivo.hostconfig;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.dns.DnsOptions;
import com.vivo.network.okhttp3.vivo.dns.HttpDnsConfig;

import java.util.ArrayList;
import java.util.Arrays;

public class HostConfig {
    private volatile static HostConfig instance;
    public final static ArrayList<String> defaultIps = new ArrayList<>(
            Arrays.asList("203.0.113.7", "127.168.123.234")
    );
    public final static ArrayList<String> defaultHosts = new ArrayList<>(
            Arrays.asList("v2.probe-a.example", "probe-a.example", "check.probe-b.example")
    );

    private volatile ArrayList<String> customIps = new ArrayList<>();

    private volatile ArrayList<String> customHosts = new ArrayList<>();
    private boolean enabled = false;

    private HostConfig() {
        customIps.addAll(defaultIps);
        customHosts.addAll(defaultHosts);
        enabled = false;
    }

    /**
     * Double-checked locking on a volatile field; the lock taken is the HttpDnsConfig class
     * object, not this class.
     */
    public static HostConfig getInstance() {
        if (instance == null) {
            synchronized (HttpDnsConfig.class) {
                if (instance == null) {
                    instance = new HostConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 用传入的配置替换当前的ip列表、域名列表和开关
     */
    public void applyHostConfig(DnsOptions dnsOptions) {
        if (dnsOptions == null) {
            return;
        }
        ArrayList<String> newIps = new ArrayList<>();
        ArrayList<String> newHosts = new ArrayList<>();
        // The flag comes from dnsOptions.ipv6, the IPs from comma-separated sourceName and the
        // hosts from comma-separated errorMessage. Empty pieces and repeats are dropped, so
        // "a,,b,a" gives [a, b].
        enabled = dnsOptions.ipv6;
        if (!TextUtils.isEmpty(dnsOptions.sourceName)) {
            String[] ips = dnsOptions.sourceName.split(",");
            for (String ip : ips) {
                if (!ip.isEmpty() && !newIps.contains(ip)) {
                    newIps.add(ip);
                }
            }
        }
        if (!TextUtils.isEmpty(dnsOptions.errorMessage)) {
            String[] hosts = dnsOptions.errorMessage.split(",");
            for (String host : hosts) {
                if (!host.isEmpty() && !newHosts.contains(host)) {
                    newHosts.add(host);
                }
            }
        }
        // The lists are built locally and swapped in by assigning the volatile fields, so a reader
        // sees either the old list or the complete new one. An empty or missing source leaves an
        // empty list, which the getters turn into the defaults.
        customIps = newIps;
        customHosts = newHosts;
    }

    /**
     * 获取ip列表, 自定义列表为空时返回默认列表
     */
    public ArrayList<String> getIps() {
        ArrayList<String> ips = customIps;
        if (ips.size() == 0) {
            return defaultIps;
        }
        return ips;
    }

    /**
     * 获取域名列表, 自定义列表为空时返回默认列表
     */
    public ArrayList<String> getHosts() {
        ArrayList<String> hosts = customHosts;
        if (hosts.size() == 0) {
            return defaultHosts;
        }
        return hosts;
    }

    public boolean isEnabled() {
        return enabled;
    }


}
