package com.vivo.network.okhttp3.internal;

import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.Buffer;
import okio.Okio;

public final class HostUtils {
    public static final byte[] EMPTY = new byte[0];

    private HostUtils() {
    }

    /** A body that reads the stream, or holds the given bytes when there is no stream. */
    public static ResponseBody createBody(MediaType type, long contentLength, byte[] bytes, InputStream stream) {
        return ResponseBody.create(type, contentLength,
                stream != null ? Okio.buffer(Okio.source(stream)) : new Buffer().write(bytes));
    }

    /** True for an IPv4 or IPv6 literal. */
    public static boolean isIpAddress(String host) {
        return host != null && Util.verifyAsIpAddress(host);
    }
}
