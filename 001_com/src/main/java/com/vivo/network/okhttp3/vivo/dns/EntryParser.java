/*
 * Contract for turning a text record into a HostCacheEntry.
 */
package com.vivo.network.okhttp3.vivo.dns;

import org.json.JSONException;

public interface EntryParser {
    public HostCacheEntry parse(String info) throws JSONException;
}
