/*
 * Data holder for one cached name resolution: host, connection type, resolved IP strings and the
 * absolute expiry time in milliseconds, which HostCacheManager compares with the current time.
 * toString renders the entry as a JSON object for logging.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * httpdns本地缓存对象
 */
public class HostCacheEntry {

    private String mHost;//域名
    private int mConnectType;//网络类型
    private String[] mResolveIp;//ip地址
    private long mTimeStamp;//过期时间

    public boolean fromNet;

    public HostCacheEntry() {
    }

    /**
     * The IP array is stored as given, so later changes the caller makes to that array show
     * through this entry.
     */
    public HostCacheEntry(String host, int connectType, String[] resolveIp, long timeStamp) {
        mHost = host;
        mConnectType = connectType;
        mResolveIp = resolveIp;
        mTimeStamp = timeStamp;
    }

    public String getHost() {
        return mHost;
    }

    public void setHost(String host) {
        mHost = host;
    }

    public int getConnectType() {
        return mConnectType;
    }

    public void setConnectType(int connectType) {
        mConnectType = connectType;
    }

    public String[] getResolveIp() {
        return mResolveIp;
    }

    public void setResolveIp(String[] resolveIp) {
        mResolveIp = resolveIp;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }

    /**
     * A null array and a zero-length array both count as empty; saveHostCacheResult refuses to
     * cache either.
     */
    public boolean isResloveIpEmpty() {
        if (mResolveIp == null || mResolveIp.length == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        Map<String, String> records = new HashMap<String, String>();
        records.put("host", mHost);
        records.put("networkType", String.valueOf
                (mConnectType));

        StringBuffer strBuffer = new StringBuffer();
        if (mResolveIp != null && mResolveIp.length > 0) {

            for (String result : mResolveIp) {
                strBuffer.append(result + ";");
            }
        }
        records.put("resolveIp", strBuffer.toString());
        records.put("timeStamp", String.valueOf(mTimeStamp));

        JSONObject jsonObject = new JSONObject(records);
        return jsonObject.toString();
    }
}
