/*
 * Builds per-host signatures by digesting host, secret and an expiry in epoch seconds six hours
 * ahead. Each result is cached in a shared map.
 */
package com.vivo.network.okhttp3.vivo.dns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.DigestHelper;
import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.util.HashMap;

public class HttpDnsSigner {
    // 会话有效时间6小时
    static final long SIGN_TIMEOUT = 6 * 3600;
    private static final HashMap<String, SignResult> signCache = new HashMap<String, SignResult>();
    /**
     * Returns the cached result while its isExpired() is false. It returns null when digesting
     * fails or gives an empty string, leaving any old entry in the map. With a current time of
     * 1,000,000,000 ms, the expiry is 1,000,000 + 21,600 = 1,021,600 s.
     */
    public static synchronized SignResult sign(String secret, String host) {
        SignResult result = signCache.get(host);
        if(result != null && !result.isExpired()){
            return result;
        }
        result = null;
        long timestamp = System.currentTimeMillis() / 1000 + SIGN_TIMEOUT;
        try {
            String rawSign = host + "-" + secret + "-" + timestamp;
            String sign = DigestHelper.digest(rawSign);
            if(!TextUtils.isEmpty(sign)) {
                result = new SignResult(timestamp, host, sign);
                signCache.put(host, result);
            }
        } catch (Throwable e) {
            Logger.error("HttpDnsSign", e);
        }
        return result;
    }
}
