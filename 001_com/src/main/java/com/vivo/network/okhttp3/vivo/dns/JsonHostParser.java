/*
 * Turns a JSON string with a "host" field and an "ips" array into a HostCacheEntry. The entry is
 * stamped with the current connection type and an expiry of now plus the configured cache time.
 */
package com.vivo.network.okhttp3.vivo.dns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.ClientInfoManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHostParser implements EntryParser {
    @Override
    public HostCacheEntry parse(String info) throws JSONException {
        if(TextUtils.isEmpty(info))
            return null;
        HostCacheEntry entry;
        JSONObject json = new JSONObject(info);
        String host = json.optString("host", "");
        JSONArray jsonArray = json.optJSONArray("ips");
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        String[] ips = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            ips[i] = jsonArray.getString(i);
        }
        int type = ClientInfoManager.getInstance().getConnectionType();
        long timestamp = System.currentTimeMillis() + HttpDnsConfig.getInstance().getDnsCacheTimeMs();
        entry = new HostCacheEntry(host, type, ips, timestamp);
        return entry;
    }
}
