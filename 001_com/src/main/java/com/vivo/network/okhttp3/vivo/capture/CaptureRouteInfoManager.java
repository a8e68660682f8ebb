/*
 * Records the route of one request: the domain, DNS resolve time, server IP list and port, each
 * starting from a -1 or "" default. RequestInfo.attachRouteInfo embeds this JSON in the request
 * record.
 */
package com.vivo.network.okhttp3.vivo.capture;

import com.vivo.network.okhttp3.vivo.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptureRouteInfoManager {
    private final static String TAG = "CaptureRouteInfoManager";

    /**
     * create default network quality data, value in it may be invalid
     */
    static JSONObject createDefaultRouteInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("domain", "");
            json.put("dns_resolve_time", -1L);
            json.put("server_ip_address_list", "");
            json.put("port", -1);
        } catch (JSONException e) {
            Logger.error(TAG, e.toString());
        }
        return json;
    }

    public static class RouteInfo {
        private JSONObject json;

        public RouteInfo() {
            json = createDefaultRouteInfo();
        }

        JSONObject getJson() {
            return json;
        }

        public void setDnsResolveTime(long dnsResolveTime) {
            // Zero or negative durations keep the -1 default.
            if (dnsResolveTime > 0) {
                try {
                    json.put("dns_resolve_time", dnsResolveTime);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setServerIpAddressList(String[] serverIpAddressList) {
            // A null or empty array leaves the "" default.
            if (serverIpAddressList != null && serverIpAddressList.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (String item : serverIpAddressList) {
                    // Each item is followed by a comma, so the list keeps a trailing one:
                    // {"a","b"} becomes "a,b,". A null item is appended as "null".
                    sb.append(item).append(",");
                }
                try {
                    json.put("server_ip_address_list", sb.toString());
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setDomain(String domain) {
            if (domain != null) {
                try {
                    json.put("domain", domain);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setPort(int port) {
            // Ports of zero or below keep the -1 default.
            if (port > 0) {
                try {
                    json.put("port", port);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }
    }
}
