/*
 * Builds one JSON record per network request for monitoring, through a Builder that starts from a
 * template where every known key already holds a placeholder (-1, an empty string, or an empty
 * object or array). Each setter writes its key only when the value passes a simple check;
 * otherwise the placeholder stays, and JSON errors are logged rather than thrown. DNS attempts are
 * gathered in a separate array. For each attempt, captureDnsInfo numbers the attempt and appends
 * it, and resetDnsInfo then starts a new DNS builder. addAllCaptureDnsInfo copies the finished
 * array into the record, and build() wraps the Builder's own JSONObject reference in a manager.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaptureRequestInfoManager {

    private static final String TAG = "CaptureRequestInfoManager";

    /**
     * Holds the Builder's JSONObject by reference, so setters called after build() also change
     * what getCaptureRequestInfo returns.
     */
    private JSONObject mCaptureRequestInfo;
    private CaptureRouteInfoManager mCaptureRouteInfoManager;

    /**
     * Package-private, so instances come from Builder.build().
     */
    CaptureRequestInfoManager(Builder builder) {
        mCaptureRequestInfo = builder.mCaptureRequestInfo;
    }

    public JSONObject getCaptureRequestInfo() {
        return mCaptureRequestInfo;
    }

    public static class Builder {
        /**
         * The record being filled; it starts as defaultConnection(), so every listed key exists
         * even if no setter runs.
         */
        private JSONObject mCaptureRequestInfo;
        /**
         * Collects one entry per DNS attempt in capture order, kept apart from the record until
         * addAllCaptureDnsInfo stores it under "dns_info".
         */
        private JSONArray mCaptureDnsInfo;
        private CaptureRouteInfoManager.Builder mCaptureRouteInfoManagerBuilder;
        /**
         * Gathers the fields of the current DNS attempt; resetDnsInfo replaces it so the next
         * attempt starts from a new builder.
         */
        private CaptureDnsInfoManager.Builder mCaptureDnsInfoManagerBuilder;

        public Builder() {
            mCaptureRequestInfo = CaptureRequestInfoManager.defaultConnection();
            mCaptureDnsInfo = new JSONArray();
            mCaptureRouteInfoManagerBuilder = new CaptureRouteInfoManager.Builder();
            mCaptureDnsInfoManagerBuilder = new CaptureDnsInfoManager.Builder();
        }

        public CaptureRouteInfoManager.Builder getCaptureRouteInfoManagerBuilder() {
            return mCaptureRouteInfoManagerBuilder;
        }

        public CaptureDnsInfoManager.Builder getCaptureDnsInfoManagerBuilder() {
            return mCaptureDnsInfoManagerBuilder;
        }

        /**
         * Package-private accessor that returns the live record, not a copy.
         */
        JSONObject getCaptureRequestInfo() {
            return mCaptureRequestInfo;
        }

        /**
         * Null and empty headers are skipped, so the key keeps its empty-string default.
         */
        public void rangeRequestHeader(String rangeHeader) {
            if (!TextUtils.isEmpty(rangeHeader)) {
                try {
                    mCaptureRequestInfo.put("range_request_header", rangeHeader);
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }

        public void httpResponseCode(int code) {
            // Only codes above 100 are stored: 200 is recorded, while 100 or a missing code leaves
            // the -1 default.
            if (code > 100) {
                try {
                    mCaptureRequestInfo.put("http_response_code", code);
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }

        /**
         * Written without any check, so a caller passing -1 or 0 overwrites the key with that
         * value.
         */
        public void contentLength(long length) {
            try {
                mCaptureRequestInfo.put("content_length", length);
            } catch (JSONException e) {
                LogUtils.e(TAG, e.toString());
            }
        }

        /**
         * The null checks in this and the following string setters keep the empty-string default;
         * an empty string passed in is still written.
         */
        public void requestUrl(String requestUrl) {
            if (requestUrl != null) {
                try {
                    mCaptureRequestInfo.put("request_url", requestUrl);
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }

        public void serverIp(String serverIp) {
            if (serverIp != null) {
                try {
                    mCaptureRequestInfo.put("server_ip", serverIp);
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }

        public void protocolName(String protocolName) {
            if (protocolName != null) {
                try {
                    mCaptureRequestInfo.put("protocol_name", protocolName);
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }

        /**
         * Timing and id setters keep the -1 default unless the value is strictly positive, so a
         * measured 0 is recorded as "not measured".
         */
        public void tcpConnectTime(long tcpConnectTime) {
            if (tcpConnectTime > 0) {
                try {
                    mCaptureRequestInfo.put("tcp_connect_time", tcpConnectTime);
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }

        public void sslConnectTime(long sslConnectTime) {
            if (sslConnectTime > 0) {
                try {
                    mCaptureRequestInfo.put("ssl_connect_time", sslConnectTime);
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }

        public void connectionId(int connectionId) {
            if (connectionId > 0) {
                try {
                    mCaptureRequestInfo.put("connection_id", connectionId);
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }

        public void connectionCreateTime(long connectionCreateTime) {
            if (connectionCreateTime > 0) {
                try {
                    mCaptureRequestInfo.put("connection_create_time", connectionCreateTime);
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }

        public void connectionIdleTime(long connectionIdleTime) {
            if (connectionIdleTime > 0) {
                try {
                    mCaptureRequestInfo.put("connection_idle_time", connectionIdleTime);
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }

        /**
         * Stored under the shorter key "receive_response_time", which matches the default template
         * rather than the method name.
         */
        public void sendRequestToReceiveResponseHeaderTime(long sendRequestToReceiveResponseHeaderTime) {
            if (sendRequestToReceiveResponseHeaderTime > 0) {
                try {
                    mCaptureRequestInfo.put("receive_response_time", sendRequestToReceiveResponseHeaderTime);
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }

        public void requestConsumeTime(long requestConsumeTime) {
            if (requestConsumeTime > 0) {
                try {
                    mCaptureRequestInfo.put("request_consume_time", requestConsumeTime);
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }

        /**
         * Stores the route builder's JSONObject itself, as returned by getCaptureRouteInfo, so
         * route fields set after this call still appear in the record.
         */
        public void captureNetworkRouteInfo() {
            if (mCaptureRouteInfoManagerBuilder != null && mCaptureRouteInfoManagerBuilder.getCaptureRouteInfo() != null) {
                try {
                    mCaptureRequestInfo.put("network_route_info", mCaptureRouteInfoManagerBuilder.getCaptureRouteInfo());
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }

        public void exceptionInfo(String exceptionInfo) {
            if (exceptionInfo != null) {
                try {
                    mCaptureRequestInfo.put("exception_info", exceptionInfo);
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }

        public CaptureRequestInfoManager build() {
            return new CaptureRequestInfoManager(this);
        }

        /**
         * Unlike the timing setters, 0 is accepted here; only negative types leave the -1 default.
         */
        public void setDnsType(int dnsType) {
            if (dnsType >= 0) {
                try {
                    mCaptureRequestInfo.put("dns_type", dnsType);
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }

        /**
         * "dns_from_cache" and "http_dns_provider" are not in the default template, so these keys
         * appear only after their setters are called.
         */
        public void isDnsFromCache(boolean dnsFromCache) {
            try {
                mCaptureRequestInfo.put("dns_from_cache", dnsFromCache);
            } catch (JSONException e) {
                LogUtils.e(TAG, e.toString());
            }
        }

        public void httpDnsProvider(int httpDnsProvider) {
            try {
                mCaptureRequestInfo.put("http_dns_provider", httpDnsProvider);
            } catch (JSONException e) {
                LogUtils.e(TAG, e.toString());
            }
        }

        /**
         * Numbers the current attempt before appending it: with an empty array, the first attempt
         * gets dns_order 1 and the next gets 2. Call it once per attempt, then resetDnsInfo, so
         * the next attempt's fields go into a new builder.
         */
        public void captureDnsInfo() {
            if (mCaptureDnsInfoManagerBuilder != null && mCaptureDnsInfoManagerBuilder.getCaptureDnsInfo() != null) {
                try {
                    mCaptureDnsInfoManagerBuilder.getCaptureDnsInfo().put("dns_order", mCaptureDnsInfo.length() + 1);
                } catch (JSONException e) {
                    // A failure here is only printed; the entry is still appended, just without
                    // its order number.
                    e.printStackTrace();
                }
                mCaptureDnsInfo.put(mCaptureDnsInfoManagerBuilder.getCaptureDnsInfo());
            }
        }

        public void resetDnsInfo() {
            mCaptureDnsInfoManagerBuilder = new CaptureDnsInfoManager.Builder();
        }

        /**
         * With no captured attempts, the empty array from the template is left in place.
         */
        public void addAllCaptureDnsInfo() {
            if (mCaptureDnsInfo.length() > 0) {
                try {
                    mCaptureRequestInfo.put("dns_info", mCaptureDnsInfo);
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Template of every key the record reports, each with a "not set" value. The h2_* keys are
     * never changed by any method of this Builder.
     */
    static JSONObject defaultConnection() {
        JSONObject requestInfo = new JSONObject();
        try {
            requestInfo.put("http_response_code", -1);
            requestInfo.put("range_request_header", "");
            requestInfo.put("content_length", -1L);
            requestInfo.put("request_url", "");
            requestInfo.put("server_ip", "");
            requestInfo.put("protocol_name", "");
            requestInfo.put("tcp_connect_time", -1L);
            requestInfo.put("ssl_connect_time", -1L);
            requestInfo.put("connection_id", -1);
            requestInfo.put("connection_create_time", -1L);
            requestInfo.put("connection_idle_time", -1L);
            requestInfo.put("h2_connection_concurrent_stream_count", -1);
            requestInfo.put("h2_connection_unacknowledged_bytes_read", -1L);
            requestInfo.put("h2_connection_bytes_write_in_left_window", -1L);
            requestInfo.put("h2_stream_id", "");
            requestInfo.put("h2_stream_unacknowledged_bytes_read", -1L);
            requestInfo.put("h2_stream_bytes_write_in_left_window", -1L);
            requestInfo.put("receive_response_time", -1L);
            requestInfo.put("request_consume_time", -1L);
            requestInfo.put("network_route_info", new JSONObject());
            requestInfo.put("exception_info", "");
            requestInfo.put("dns_type", -1);
            requestInfo.put("dns_info", new JSONArray());
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        return requestInfo;
    }
}
