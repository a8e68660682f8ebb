package com.vivo.network.okhttp3.internal;

import okhttp3.internal.Util;

public final class HostUtils {
    private HostUtils() {
    }

    /** True for an IPv4 or IPv6 literal. */
    public static boolean isIpAddress(String host) {
        return host != null && Util.verifyAsIpAddress(host);
    }
}
