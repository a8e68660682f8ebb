package com.vivo.ic.net;

import java.util.Collections;
import java.util.Map;

/**
 * Data and headers returned from {@link HttpStack#performRequest(Request2)}.
 */
public class NetworkResponse {
    /**
     * Creates a new network response.
     * @param statusCode the HTTP status code
     * @param data Response body
     * @param headers Headers returned with this response
     * @param notModified True if the response was not modified
     * @param networkTimeMs Round-trip network time to receive network response
     */
    public NetworkResponse(
            int statusCode, byte[] data, Map headers, boolean notModified, long networkTimeMs) {
        // Data and headers are stored as given, not copied.
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }

    public NetworkResponse(
            int statusCode, byte[] data, Map headers, boolean notModified) {
        // Network time defaults to 0.
        this(statusCode, data, headers, notModified, 0);
    }

    public NetworkResponse(byte[] data) {
        // Defaults to status 200, an empty immutable header map, not-modified false and zero
        // network time.
        this(200, data, Collections.emptyMap(), false, 0);
    }

    public NetworkResponse(byte[] data, Map headers) {
        // Headers are kept as passed, so null stays null.
        this(200, data, headers, false, 0);
    }

    /** The HTTP status code. */
    public final int statusCode;

    /** Raw data from this response. */
    public final byte[] data;

    /** Response headers. */
    public final Map headers;

    /** True if the response was not modified. */
    public final boolean notModified;

    /** Network roundtrip time in milliseconds. */
    public final long networkTimeMs;
}
