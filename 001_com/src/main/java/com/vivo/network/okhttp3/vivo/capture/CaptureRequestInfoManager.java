/*
 * Collects the measurements of one HTTP request as JSON. Each RequestInfo owns a JSON object of
 * defaults, a RouteInfo, the current DnsInfo and an array of attached lookups. For each DNS lookup
 * the caller fills getDnsInfo(), calls attachDnsInfo to number it and queue it, then resetDnsInfo.
 * complete() writes the route and the lookup array into the request JSON, which CaptureDataBuilder
 * then queues with addRequestInfo.
 */
package com.vivo.network.okhttp3.vivo.capture;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaptureRequestInfoManager {
    private final static String TAG = "CaptureRequestInfoManager";

    /**
     * create default network quality data, value in it may be invalid
     */
    static JSONObject createDefaultRequestInfo() {
        // Numeric fields use -1 and strings use "" as unset markers; the route and DNS entries
        // start empty until attached.
        JSONObject json = new JSONObject();
        try {
            json.put("http_response_code", -1);
            json.put("range_request_header", "");
            json.put("content_length", -1L);
            json.put("request_url", "");
            json.put("server_ip", "");
            json.put("protocol_name", "");
            json.put("tcp_connect_time", -1L);
            json.put("ssl_connect_time", -1L);

            json.put("connection_id", -1);
            json.put("connection_create_time", -1L);
            json.put("connection_idle_time", -1L);
            json.put("h2_connection_concurrent_stream_count", -1);
            json.put("h2_connection_unacknowledged_bytes_read", -1L);
            json.put("h2_connection_bytes_write_in_left_window", -1L);

            json.put("h2_stream_id", "");
            json.put("h2_stream_unacknowledged_bytes_read", -1L);
            json.put("h2_stream_bytes_write_in_left_window", -1L);

            json.put("receive_response_time", -1L);
            json.put("request_consume_time", -1L);
            json.put("network_route_info", new JSONObject());
            json.put("exception_info", "");
            json.put("dns_type", -1);

            json.put("dns_info", new JSONArray());
        } catch (JSONException e) {
            Logger.error(TAG, e.toString());
        }
        return json;
    }

    public static class RequestInfo {
        private CaptureRouteInfoManager.RouteInfo routeInfo;
        private CaptureDnsInfoManager.DnsInfo dnsInfo;
        /**
         * Lookups in the order they were attached; they reach json only through flushDnsInfo.
         */
        private JSONArray dnsInfos;
        private JSONObject json;

        public CaptureRouteInfoManager.RouteInfo getRouteInfo() {
            return routeInfo;
        }

        public CaptureDnsInfoManager.DnsInfo getDnsInfo() {
            return dnsInfo;
        }

        public RequestInfo() {
            // Each request gets its own route and DNS objects, so nothing is shared between
            // requests.
            json = createDefaultRequestInfo();
            dnsInfos = new JSONArray();
            routeInfo = new CaptureRouteInfoManager.RouteInfo();
            dnsInfo = new CaptureDnsInfoManager.DnsInfo();
        }

        /**
         * Package-visible so that CaptureDataBuilder can queue this object.
         */
        JSONObject getJson() {
            return json;
        }

        public void setRangeRequestHeader(String requestHeader) {
            // Both null and "" are skipped, keeping the "" default.
            if (!TextUtils.isEmpty(requestHeader)) {
                try {
                    json.put("range_request_header", requestHeader);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setHttpResponseCode(int code) {
            // Only codes above 100 are stored: 200 replaces the -1 default, while 100 or less
            // keeps -1.
            if (code > 100) {
                try {
                    json.put("http_response_code", code);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setContentLength(long contentLength) {
            // No check, so a negative length replaces the default.
            try {
                json.put("content_length", contentLength);
            } catch (JSONException e) {
                Logger.error(TAG, e.toString());
            }
        }

        public void setRequestUrl(String requestUrl) {
            if (requestUrl != null) {
                try {
                    json.put("request_url", requestUrl);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setServerIp(String serverIp) {
            if (serverIp != null) {
                try {
                    json.put("server_ip", serverIp);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setProtocolName(String protocolName) {
            if (protocolName != null) {
                try {
                    json.put("protocol_name", protocolName);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setTcpConnectTime(long tcpConnectTime) {
            // Times of zero or below are ignored and leave -1; the other time setters here use the
            // same rule.
            if (tcpConnectTime > 0) {
                try {
                    json.put("tcp_connect_time", tcpConnectTime);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setSslConnectTime(long sslConnectTime) {
            if (sslConnectTime > 0) {
                try {
                    json.put("ssl_connect_time", sslConnectTime);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setConnectionId(int connectionId) {
            // Ids of zero or below keep the -1 default.
            if (connectionId > 0) {
                try {
                    json.put("connection_id", connectionId);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setConnectionCreateTime(long connectionCreateTime) {
            if (connectionCreateTime > 0) {
                try {
                    json.put("connection_create_time", connectionCreateTime);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setConnectionIdleTime(long connectionIdleTime) {
            if (connectionIdleTime > 0) {
                try {
                    json.put("connection_idle_time", connectionIdleTime);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setReceiveResponseTime(long receiveResponseTime) {
            if (receiveResponseTime > 0) {
                try {
                    json.put("receive_response_time", receiveResponseTime);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setRequestConsumeTime(long requestConsumeTime) {
            if (requestConsumeTime > 0) {
                try {
                    json.put("request_consume_time", requestConsumeTime);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setOptimalRoutingModelFlag(String optimalRoutingModelFlag) {
            // No null check: a null flag removes the key under org.json rules.
            try {
                json.put("optimal_routing_model_flag", optimalRoutingModelFlag);
            } catch (JSONException e) {
                Logger.error(TAG, e.toString());
            }
        }

        public void attachRouteInfo() {
            // Embeds the route object by reference, so route setters called later still change the
            // request JSON.
            if (routeInfo != null && routeInfo.getJson() != null) {
                try {
                    json.put("network_route_info", routeInfo.getJson());
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setExceptionInfo(String exceptionInfo) {
            if (exceptionInfo != null) {
                try {
                    json.put("exception_info", exceptionInfo);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setDnsType(int dnsType) {
            if (dnsType >= 0){
                try {
                    json.put("dns_type", dnsType);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setDnsFromCache(boolean dnsFromCache) {
            try {
                json.put("dns_from_cache", dnsFromCache);
            } catch (JSONException e) {
                Logger.error(TAG, e.toString());
            }
        }

        public void attachDnsInfo() {
            // dns_order is the count already attached plus one: the first lookup gets 1 and the
            // second gets 2. Without resetDnsInfo between calls, the same object is stamped again
            // and appended twice, and both entries then show the latest number.
            if (dnsInfo != null && dnsInfo.getJson() != null) {
                try {
                    dnsInfo.getJson().put("dns_order", dnsInfos.length()+1);
                } catch (JSONException e) {
                    // A failed stamp is printed, and the lookup is still appended.
                    e.printStackTrace();
                }
                dnsInfos.put(dnsInfo.getJson());
            }
        }

        public void resetDnsInfo() {
            // Needed after each attach so the next lookup does not overwrite the one already
            // queued.
            dnsInfo = new CaptureDnsInfoManager.DnsInfo();
        }

        public void flushDnsInfo() {
            // With no lookups the default empty dns_info stays. Once written, json holds the same
            // array, so later attaches also show.
            if (dnsInfos.length() > 0) {
                try {
                    json.put("dns_info", dnsInfos);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        private void put(String key, Object value) {
            // Shared by the short setters; a null value removes the key under org.json rules.
            try {
                json.put(key, value);
            } catch (JSONException e) {
                Logger.error(TAG, e.toString());
            }
        }

        public void setReceiveCount(int receiveCount) { put("receive_count", receiveCount); }
        public void setPingCount(long pingCount) { put("ping_count", pingCount); }
        public void setPingIp(String pingIp) { put("ping_ip", pingIp); }
        public void setTraceIp(String traceIp) { put("trace_ip", traceIp); }
        public void setCallTime(long callTime) { put("call_time", callTime); }
        public void setSentCount(int sentCount) { put("sent_count", sentCount); }
        public void setTtlSent(long ttlSent) { put("ttl_sent", ttlSent); }
        public void setRtt(long rtt) { put("rtt", rtt); }
        public void setThroughput(long throughput) { put("throughput", throughput); }
        public void setRflag(long rflag) { put("rflag", rflag); }
        public void setErrorCode(String errorCode) { put("error_code", errorCode); }
        public void setErrorType(String errorType) { put("error_type", errorType); }
        public void setCriticalRequest(boolean criticalRequest) { put("critical_request", criticalRequest); }

        /**
         * Writes the route and the attached DNS lookups into this request's data.
         */
        public void complete() {
            attachRouteInfo();
            // Call after the last attachDnsInfo. If the list is still empty at this point, the
            // default empty array stays, and later lookups never reach json.
            flushDnsInfo();
        }
    }
}
