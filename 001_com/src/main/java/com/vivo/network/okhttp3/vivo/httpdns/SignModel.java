package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;

/**
 * 签名model
 */
public class SignModel {

    /**
     * Milliseconds, while mTimestamp is in seconds.
     */
    private static final int ONE_HOUR = 60 * 60 * 1000;  //有效性 多久之内过期无效 单位毫秒
    private long mTimestamp; //过期时间 单位秒
    private String mHost;
    private String mSign;   //签名字符串

    public SignModel(long expired, String domain, String sign) {
        this.mTimestamp = expired;
        this.mHost = domain;
        this.mSign = sign;
    }

    /**
     * true while the sign is non-empty and stays valid for more than one hour
     */
    public boolean isInvalid() {
        // Example: expiry 1,021,600 s and now 1,000,000,000 ms leaves 21,600,000 ms, which is over
        // 3,600,000, so the result is true.
        return mTimestamp * 1000 - System.currentTimeMillis() > ONE_HOUR && !TextUtils.isEmpty(mSign);
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long ttl) {
        this.mTimestamp = ttl;
    }

    public String getHost() {
        return mHost;
    }

    public void setHost(String host) {
        this.mHost = host;
    }

    public String getSign() {
        return mSign;
    }

    public void setSign(String sign) {
        this.mSign = sign;
    }
}
