package com.vivo.network.okhttp3.vivo.cache;

import org.json.JSONObject;

/**
 * Holds a report whose response body is still being read, keyed by request id.
 */
public interface ReportCache {
    void put(String requestId, JSONObject report);

    JSONObject get(String requestId);
}
