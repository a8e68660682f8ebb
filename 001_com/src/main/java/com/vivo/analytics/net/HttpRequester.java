package com.vivo.analytics.net;

import java.util.Map;

/**
 * Posts report params to a url; flags select compression and encryption.
 */
public interface HttpRequester {
    void post(String appId, String url, Map<String, String> params, int flags, boolean wifiLimit);
}
