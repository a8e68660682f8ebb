/*
 * Holds one host's IP strings, the network type they belong to, and an expiry time. There are no
 * setters, so values come from the four-argument constructor; the no-argument constructor leaves
 * them null or zero.
 */
package com.vivo.network.okhttp3.vivo.dns;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * DNS解析请求返回结果并构建数据实体类
 */
public class HostCacheEntry {

    private String host; // 域名请求串

    private String[] ips; // 解析的IP列表

    private int networkType; // 网络类型

    private long timestamp; // 缓存的过期时间戳（ 毫秒）

    public HostCacheEntry(String host, int networkType, String[] ips, long timestamp) {
        super();
        this.host = host;
        this.networkType = networkType;
        this.ips = ips;
        this.timestamp = timestamp;
    }

    public HostCacheEntry() {
        super();
    }

    public String getHost() {
        return host;
    }

    public int getNetworkType() {
        return networkType;
    }

    public String[] getIps() {
        return ips;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * True for a null or zero-length array; HostCacheStore.put uses this to refuse entries.
     */
    public boolean hasNoIps() {

        if (ips == null || ips.length == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        HashMap<String, String> strMap = new HashMap<String, String>();
        strMap.put("host", host);
        strMap.put("networkType", String.valueOf(networkType));
        StringBuffer sf = new StringBuffer();
        if (!(ips == null || ips.length == 0)) {
            for (String str : ips) {
                sf.append(str + ";");
            }
        }
        strMap.put("resolveIp", sf.toString());
        strMap.put("timeStamp", String.valueOf(timestamp));
        JSONObject jObject = new JSONObject(strMap);
        return jObject.toString();
    }

}
