/*
 * Holds the network-route part of a request record (domain, DNS resolve time, resolved IPs and
 * port) as a JSONObject that starts from defaultRouteInfo placeholders. Setters write a key only
 * when the value is present or positive. The request record's Builder embeds this object by
 * reference through the package-private getCaptureRouteInfo.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptureRouteInfoManager {

    private static final String TAG = "CaptureRouteInfoManager";

    private JSONObject mCaptureRouteInfo;

    /**
     * Shares the Builder's JSONObject rather than copying it.
     */
    CaptureRouteInfoManager(Builder builder) {
        mCaptureRouteInfo = builder.mCaptureRouteInfo;
    }

    public static class Builder {
        private JSONObject mCaptureRouteInfo;

        public Builder() {
            mCaptureRouteInfo = CaptureRouteInfoManager.defaultRouteInfo();
        }

        /**
         * Returns the live object, which CaptureRequestInfoManager.Builder.captureNetworkRouteInfo
         * stores directly in the request record.
         */
        JSONObject getCaptureRouteInfo() {
            return mCaptureRouteInfo;
        }

        public void dnsResolveTime(long dnsResolveTime) {
            // A resolve time of 0 or less keeps the -1 default.
            if (dnsResolveTime > 0) {
                try {
                    mCaptureRouteInfo.put("dns_resolve_time", dnsResolveTime);
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }

        public void serverIpAddressList(String[] serverIpAddressList) {
            if (serverIpAddressList != null && serverIpAddressList.length > 0) {
                StringBuilder builder = new StringBuilder();
                for (String ip: serverIpAddressList) {
                    builder.append(ip).append(",");
                }
                try {
                    mCaptureRouteInfo.put("server_ip_address_list", builder.toString());
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }

        public void domain(String domain) {
            if (domain != null) {
                try {
                    mCaptureRouteInfo.put("domain", domain);
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }

        public void port(int port) {
            // Port 0 or negative keeps the -1 default.
            if (port > 0) {
                try {
                    mCaptureRouteInfo.put("port", port);
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }

        public CaptureRouteInfoManager build() {
            return new CaptureRouteInfoManager(this);
        }
    }

    /**
     * Placeholders for the four route keys, so the object has them even if no setter runs.
     */
    static JSONObject defaultRouteInfo() {
        JSONObject routeInfo = new JSONObject();
        try {
            routeInfo.put("domain", "");
            routeInfo.put("dns_resolve_time", -1L);
            routeInfo.put("server_ip_address_list", "");
            routeInfo.put("port", -1);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        return routeInfo;
    }

}
