/*
 * Turns responses from four HTTP DNS providers into HostCacheEntry objects for the host cache.
 * Each parser extracts a host and its IP strings, then stamps the entry with the current network
 * id and an expiry of now plus the configured TTL. A parser returns null when the input is empty
 * or carries no host or addresses. Malformed JSON surfaces as JSONException.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class DomainJsonParser implements JsonParser {

    public DomainJsonParser() {
    }

    @Override
    public HostCacheEntry parseBaiduHttpDns(String jsonData) throws JSONException {
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(jsonData);
        // getString and getJSONObject throw JSONException when msg or data is absent, and only a
        // msg of exactly "ok" is accepted.
        String result = jsonObject.getString("msg");
        if (!"ok".equals(result)) {
            return null;
        }
        JSONObject jsonObjectData = jsonObject.getJSONObject("data");
        Iterator iterator = jsonObjectData.keys();

        String url = null;
        //获取data下面的key
        if (iterator.hasNext()) {
            url = (String) iterator.next();
        }

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        JSONObject ipInfoObject = jsonObjectData.getJSONObject(url);
        // optJSONArray returns null when ip is missing or is not an array, which produces a null
        // result instead of an exception.
        JSONArray ips = ipInfoObject.optJSONArray("ip");

        if (ips != null && ips.length() > 0) {
            String[] ipArray = new String[ips.length()];
            for (int i = 0; i < ips.length(); i++) {
                ipArray[i] = ips.getString(i);
            }
            int netType = NetEnvironmentParamsManager.getInstance().getNetworkId();
            long timeStamp = System.currentTimeMillis() + HttpDnsConfig.getInstance().getDnsCacheTTL();
            return new HostCacheEntry(url, netType, ipArray, timeStamp);
        }
        return null;
    }

    @Override
    public HostCacheEntry parseTencentHttpDns(String url, String ips) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(ips)) {
            return null;
        }
        String[] ipArray = ips.split(";");
        if (ipArray != null && ipArray.length > 0) {
            int netType = NetEnvironmentParamsManager.getInstance().getNetworkId();
            long timeStamp = System.currentTimeMillis() + HttpDnsConfig.getInstance().getDnsCacheTTL();
            return new HostCacheEntry(url, netType, ipArray, timeStamp);
        }
        return null;
    }

    @Override
    public HostCacheEntry parseVivoHttpDns(String jsonData) throws JSONException {
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        JSONObject object = new JSONObject(jsonData);
        // The vivo and Ali formats are parsed the same way, from a top-level host string and an
        // ips array. Both must be present and non-empty.
        String host = object.optString("host", "");
        JSONArray ips = object.optJSONArray("ips");

        if (ips != null && ips.length() > 0 && !TextUtils.isEmpty(host)) {
            String[] ipArray = new String[ips.length()];
            for (int i = 0; i < ips.length(); i++) {
                ipArray[i] = ips.getString(i);
            }
            int netType = NetEnvironmentParamsManager.getInstance().getNetworkId();
            long timeStamp = System.currentTimeMillis() + HttpDnsConfig.getInstance().getDnsCacheTTL();
            return new HostCacheEntry(host, netType, ipArray, timeStamp);
        }
        return null;

    }

    @Override
    public HostCacheEntry parseAliHttpDns(String jsonData) throws JSONException {
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        JSONObject object = new JSONObject(jsonData);
        String host = object.optString("host", "");
        JSONArray ips = object.optJSONArray("ips");

        if (ips != null && ips.length() > 0 && !TextUtils.isEmpty(host)) {
            String[] ipArray = new String[ips.length()];
            for (int i = 0; i < ips.length(); i++) {
                ipArray[i] = ips.getString(i);
            }
            int netType = NetEnvironmentParamsManager.getInstance().getNetworkId();
            long timeStamp = System.currentTimeMillis() + HttpDnsConfig.getInstance().getDnsCacheTTL();
            return new HostCacheEntry(host, netType, ipArray, timeStamp);
        }
        return null;

    }
}
