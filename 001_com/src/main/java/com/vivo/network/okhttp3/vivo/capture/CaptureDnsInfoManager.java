/*
 * Holds one DNS lookup as a JSON object. DnsInfo starts from the defaults of createDefaultDnsInfo;
 * the typed setters overwrite keys, some only when the value passes a check, and the short setters
 * at the end go through put and add keys that have no default. RequestInfo.attachDnsInfo stamps
 * dns_order on the object and appends it to that request's list of lookups.
 */
package com.vivo.network.okhttp3.vivo.capture;

import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

public class CaptureDnsInfoManager {
    private final static String TAG = "CaptureDnsInfoManager";

    /**
     * create default network quality data, value in it may be invalid
     */
    static JSONObject createDefaultDnsInfo() {
        // dns_order stays -1 until the lookup is attached to a request; numeric fields use -1 and
        // strings use "" as unset markers.
        JSONObject json = new JSONObject();
        try {
            json.put("dns_phase", "");
            json.put("dns_status", ReportConstants.ENABLED);
            json.put("dns_host", "");
            json.put("main_domain", ReportConstants.ENABLED);
            json.put("dns_cost", -1L);
            json.put("error_info", "");
            json.put("dns_result_ip", "");
            json.put("http_dns_scheme", "");
            json.put("http_dns_status_code", -1);
            json.put("http_dns_response_code", -1);
            json.put("http_dns_server_ip", "");
            json.put("dns_order", -1);
        } catch (JSONException e) {
            // A failed put is logged, and the partly filled object is still returned.
            VLog.e(TAG, e.toString());
        }
        return json;
    }

    public static class DnsInfo {
        /**
         * Package-visible, and read through getJson by RequestInfo, which also writes dns_order
         * into it.
         */
        JSONObject json;

        public DnsInfo() {
            json = createDefaultDnsInfo();
        }

        public JSONObject getJson() {
            return json;
        }

        public void setDnsPhase(String phase) {
            if (phase != null) {
                try {
                    json.put("dns_phase", phase);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setDnsStatus(boolean success) {
            // Always overwrites the default with the given boolean.
            try {
                json.put("dns_status", success);
            } catch (JSONException e) {
                Logger.error(TAG, e.toString());
            }
        }

        public void setDnsCost(long cost) {
            // No range check, so a negative cost is stored as given.
            try {
                json.put("dns_cost", cost);
            } catch (JSONException e) {
                Logger.error(TAG, e.toString());
            }
        }

        public void setDnsHost(String host) {
            if (host != null) {
                try {
                    json.put("dns_host", host);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setDnsResultIp(String resultIp) {
            // Unlike the other string setters, an empty string is skipped too, so "" never
            // replaces the default by accident.
            if (resultIp != null && resultIp.length() > 0) {
                try {
                    json.put("dns_result_ip", resultIp);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setErrorInfo(String errorInfo) {
            if (errorInfo != null) {
                try {
                    json.put("error_info", errorInfo);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setHttpDnsServerIp(String ip) {
            if (ip != null) {
                try {
                    json.put("http_dns_server_ip", ip);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setHttpDnsResponseCode(int code) {
            // Negative codes leave the -1 default; the status-code setter below stores any value.
            if (code >= 0) {
                try {
                    json.put("http_dns_response_code", code);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setHttpDnsStatusCode(int code) {
            try {
                json.put("http_dns_status_code", code);
            } catch (JSONException e) {
                Logger.error(TAG, e.toString());
            }
        }

        public void setHttpDnsScheme(String scheme) {
            if (scheme != null) {
                try {
                    json.put("http_dns_scheme", scheme);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setMainDomain(boolean mainDomain) {
            try {
                json.put("main_domain", mainDomain);
            } catch (JSONException e) {
                Logger.error(TAG, e.toString());
            }
        }

        private void put(String key, Object value) {
            // Shared by the short setters. With org.json a null value removes the key, so a null
            // argument leaves that key absent.
            try {
                json.put(key, value);
            } catch (JSONException e) {
                Logger.error(TAG, e.toString());
            }
        }

        public void setStar(String star) { put("dns_star", star); }
        public void setStrategy(int strategy) { put("dns_strategy", strategy); }
        /**
         * The IPs become a JSON array in their given order; a null array removes dns_ips.
         */
        public void setIps(String[] ips) { put("dns_ips", ips == null ? null : new JSONArray(Arrays.asList(ips))); }
        public void setVersion(String version) { put("dns_version", version); }
        public void setIpv6(boolean ipv6) { put("dns_ipv6", ipv6); }
        public void setIpv6Time(long ipv6Time) { put("dns_ipv6_time", ipv6Time); }
        public void setPredictIps(String predictIps) { put("dns_predict_ips", predictIps); }
        public void setRemoteHost(String remoteHost) { put("remote_host", remoteHost); }
        public void setRetryCount(int retryCount) { put("dns_retry_count", retryCount); }
        public void setHttpRetryCount(int httpRetryCount) { put("http_retry_count", httpRetryCount); }
        public void setRemoteIp(String remoteIp) { put("remote_ip", remoteIp); }
        public void setConnected(boolean connected) { put("dns_connected", connected); }
    }
}
