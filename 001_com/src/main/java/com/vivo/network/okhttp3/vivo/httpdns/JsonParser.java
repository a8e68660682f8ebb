/*
 * Declares one parsing method per DNS provider, each turning a response JSON string into a
 * HostCacheEntry. The parseTencentHttpDns variant also takes a decryptId.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import org.json.JSONException;

public interface JsonParser {

    HostCacheEntry parseVivoHttpDns(String json) throws JSONException;

    HostCacheEntry parseAliHttpDns(String json) throws JSONException;

    HostCacheEntry parseTencentHttpDns(String json, String decryptId) throws JSONException;

    HostCacheEntry parseBaiduHttpDns(String json) throws JSONException;
}
