package com.vivo.network.okhttp3.vivo.dns;

import com.vivo.network.okhttp3.vivo.httpdns.SignModel;

/**
 * A host's HTTP DNS signature with its expiry (epoch seconds); it counts as expired within an
 * hour of that.
 */
public class SignResult extends SignModel {

    public SignResult(long timestamp, String host, String sign) {
        super(timestamp, host, sign);
    }

    public boolean isExpired() {
        return !isInvalid();
    }
}
