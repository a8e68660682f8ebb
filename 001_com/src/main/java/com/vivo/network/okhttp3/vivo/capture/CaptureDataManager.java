/*
 * Builds one JSON record of network measurements for a call. CaptureDataBuilder starts from the
 * defaults of createDefaultData, and each setter overwrites one key only when its argument passes
 * a check (non-null, positive or non-negative), so fields never set keep their -1 or "" sentinels.
 * Per-request records come from the builder's current RequestInfo: addRequestInfo queues its JSON,
 * resetRequestInfo starts a fresh one, and flushRequestsInfo writes the queue into data. build
 * then wraps that same data object. A JSONException from any put is logged and swallowed, never
 * passed to the caller.
 */
package com.vivo.network.okhttp3.vivo.capture;

import android.content.Context;

import okhttp3.internal.Version;
import okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.vivo.client.PrivateInfoCapture;
import com.vivo.network.okhttp3.vivo.dns.HttpDnsConfig;
import com.vivo.network.okhttp3.vivo.utils.ClientInfoManager;
import com.vivo.network.okhttp3.vivo.utils.Logger;
import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;
import com.vivo.network.okhttp3.vivo.utils.NetworkUtils;
import com.vivo.network.okhttp3.vivo.utils.VivoDeviceInfo;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaptureDataManager {
    private final static String TAG = "CaptureDataManager";
    /**
     * The builder's own JSONObject, held by reference, so setters called on the builder after
     * build still change what getData returns.
     */
    private JSONObject data;

    CaptureDataManager(CaptureDataBuilder builder) {
        this.data = builder.data;
    }

    public JSONObject getData() {
        return this.data;
    }

    /**
     * create default network quality data, value in it may be invalid
     */
    static JSONObject createDefaultData(boolean safe) {
        // Every key starts at a sentinel: -1 for numbers, "" for strings and an empty array for
        // requests_info. Keys written only by setters, such as uid and dns_strategy, are absent
        // until those setters store a value.
        JSONObject json = new JSONObject();
        try {
            json.put("request_id", "");
            json.put("use_cronet", ReportConstants.ENABLED);
            json.put("cancel_flag", ReportConstants.ENABLED);
            json.put("request_start_time", -1L);
            json.put("request_end_time", -1L);
            json.put("download_size", -1L);
            json.put("download_time", -1L);

            json.put("download_read_time", -1L);
            json.put("download_exception", "");

            json.put("network_type", "");
            json.put("network_available", -1);
            json.put("local_dns_address", "");
            json.put("operator_name", "");
            json.put("connect_prediction_info", "");
            // location and client_ip exist only when safe is true; fillNetworkInfo writes them
            // under the same condition.
            if (safe) {
                json.put("location", "");
                json.put("client_ip", "");
            }
            json.put("proxy_type", "");
            json.put("read_complete_time_stamp", -1L);
            json.put("requests_info", new JSONArray());
            json.put("exception_info", "");

            json.put("app_package_name", "");
            json.put("app_package_version", -1);
            json.put("model_name", "");
            json.put("bbk_model_name", "");
            json.put("network_sdk_version", -1);
        } catch (JSONException e) {
            Logger.info(TAG, e.toString());
        }
        return json;
    }

    /**
     * Mutable holder for one record. Typical order: fillCommonInfo and fillNetworkInfo; for each
     * request, fill getRequestInfo(), then addRequestInfo and resetRequestInfo; then
     * flushRequestsInfo and build.
     */
    public static class CaptureDataBuilder {
        private CaptureRequestInfoManager.RequestInfo requestInfo;
        private OkHttpClient request;
        private JSONObject data;
        private JSONArray requestsInfo;

        public CaptureDataBuilder(OkHttpClient request) {
            this.request = request;
            // The safe flag is read once here, so the location and client_ip defaults follow the
            // client's setting at construction time.
            this.data = createDefaultData(PrivateInfoCapture.isEnabled(request));
            this.requestsInfo = new JSONArray();
            requestInfo = new CaptureRequestInfoManager.RequestInfo();
        }

        public CaptureRequestInfoManager.RequestInfo getRequestInfo() {
            return requestInfo;
        }

        public void setRequestId(String requestId) {
            // A null argument leaves the "" default in place; the other string setters follow the
            // same rule.
            if (requestId != null) {
                try {
                    data.put("request_id", requestId);
                } catch (JSONException e) {
                    Logger.info(TAG, e.toString());
                }
            }
        }

        public void setRequestStartTime(long requestStartTime) {
            // Zero or a negative time is ignored, so request_start_time stays -1; for example,
            // passing 0 changes nothing.
            if (requestStartTime > 0) {
                try {
                    data.put("request_start_time", requestStartTime);
                } catch (JSONException e) {
                    Logger.info(TAG, e.toString());
                }
            }
        }

        public void setNetworkType(String networkType) {
            if (networkType != null) {
                try {
                    data.put("network_type", networkType);
                } catch (JSONException e) {
                    Logger.info(TAG, e.toString());
                }
            }
        }

        public void setLocation(String location) {
            if (location != null) {
                try {
                    data.put("location", location);
                } catch (JSONException e) {
                    Logger.info(TAG, e.toString());
                }
            }
        }

        public void setOperatorName(String operatorName) {
            if (operatorName != null) {
                try {
                    data.put("operator_name", operatorName);
                } catch (JSONException e) {
                    Logger.info(TAG, e.toString());
                }
            }
        }

        public void setClientIp(String ip) {
            if (ip != null) {
                try {
                    data.put("client_ip", ip);
                } catch (JSONException e) {
                    Logger.info(TAG, e.toString());
                }
            }
        }

        public void setLocalDnsAddress(String localDnsAddress) {
            if (localDnsAddress != null) {
                try {
                    data.put("local_dns_address", localDnsAddress);
                } catch (JSONException e) {
                    Logger.info(TAG, e.toString());
                }
            }
        }

        public void setReadCompleteTimeStamp(long readCompleteTimeStamp) {
            if (readCompleteTimeStamp > 0) {
                try {
                    data.put("read_complete_time_stamp", readCompleteTimeStamp);
                } catch (JSONException e) {
                    Logger.info(TAG, e.toString());
                }
            }
        }

        public void addRequestInfo() {
            // Appends the JSON object itself, not a copy, so later edits to the same RequestInfo
            // still show in the queue. Calling twice without resetRequestInfo appends the same
            // object twice.
            if (requestInfo != null && requestInfo.getJson() != null) {
                requestsInfo.put(requestInfo.getJson());
            }
        }

        public JSONObject getRequestInfoJson() {
            // Returns the live JSON of the current request rather than a snapshot.
            if (requestInfo != null && requestInfo.getJson() != null) {
                return requestInfo.getJson();
            }
            return null;
        }

        public void resetRequestInfo() {
            // Needed after addRequestInfo so the next request fills a new object instead of
            // overwriting the one already queued.
            requestInfo = new CaptureRequestInfoManager.RequestInfo();
        }

        public void flushRequestsInfo() {
            // With nothing queued, the default empty requests_info stays. After a flush, data
            // holds the same array, so requests added later also appear in it.
            if (requestsInfo.length() > 0) {
                try {
                    data.put("requests_info", requestsInfo);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void fillCommonInfo(Context context) {
            // A new random UUID on every call, so calling this method twice gives the record a
            // different request_id.
            this.setRequestId(UUID.randomUUID().toString());
            this.setUid(HttpDnsConfig.getInstance().getUid());
            // Without a context, network type, package name and version keep their defaults.
            if (context != null) {
                this.setNetworkType(NetworkUtils.getNetWorkType(context));
                this.setAppPackageName(context.getPackageName());
                this.setAppPackageVersion(VivoDeviceInfo.getVersionCode(context));
            }
            this.setModelName(VivoDeviceInfo.getDeviceName());
            this.setBbkModelName(VivoDeviceInfo.getOsVersion());
            // Stores a string here, replacing the integer -1 default under the same key.
            this.setNetworkSdkVersion(Version.userAgent());
        }

        public void fillNetworkInfo(Context context) {
            // Only when private info capture is on for the client, matching the location and
            // client_ip keys createDefaultData added.
            if (request != null && PrivateInfoCapture.isEnabled(request)) {
                // Operator, client IP and location are written only for clients with private info
                // capture enabled; the network parameters are refreshed first when
                // ClientInfoManager asks for it.
                if (ClientInfoManager.getInstance().shouldRefresh()) {
                    ClientInfoManager.getInstance().refresh();
                }
                this.setOperatorName(NetEnvironmentParamsManager.getInstance().getOperatorName());
                this.setClientIp(NetEnvironmentParamsManager.getInstance().getClientIp());
                this.setLocation(NetEnvironmentParamsManager.getInstance().getLocation());
            }
            // The local DNS address is written whether or not private capture is enabled.
            this.setLocalDnsAddress(NetworkUtils.getDns(context));
        }

        public void setProxyType(String proxyType) {
            if (proxyType != null) {
                try {
                    data.put("proxy_type", proxyType);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setDnsStrategy(int dnsStrategy) {
            // A negative strategy is skipped, and because dns_strategy has no default the key is
            // then absent.
            if (dnsStrategy >= 0) {
                try {
                    data.put("dns_strategy", dnsStrategy);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setExceptionInfo(String exceptionInfo) {
            if (exceptionInfo != null) {
                try {
                    data.put("exception_info", exceptionInfo);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setAppPackageName(String appPackageName) {
            if (appPackageName != null) {
                try {
                    data.put("app_package_name", appPackageName);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setAppPackageVersion(int appPackageVersion) {
            // A negative version leaves the -1 default.
            if (appPackageVersion >= 0) {
                try {
                    data.put("app_package_version", appPackageVersion);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setModelName(String modelName) {
            if (modelName != null) {
                try {
                    data.put("model_name", modelName);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setBbkModelName(String bbkModelName) {
            if (bbkModelName != null) {
                try {
                    data.put("bbk_model_name", bbkModelName);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setNetworkSdkVersion(String networkSdkVersion) {
            if (networkSdkVersion != null) {
                try {
                    data.put("network_sdk_version", networkSdkVersion);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setUid(String uid) {
            // uid has no default, so the key exists only after a non-null value is stored.
            if (uid != null) {
                try {
                    data.put("uid", uid);
                } catch (JSONException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }

        public void setCancelFlag(boolean del) {
            // Written without any check, as a boolean, replacing the default value.
            try {
                data.put("cancel_flag", del);
            } catch (JSONException e) {
                Logger.error(TAG, e.toString());
            }
        }

        public void setConnectPredictionInfo(String connec) {
            // No null check: with org.json, putting a null value removes the key, so passing null
            // drops connect_prediction_info from the record.
            try {
                data.put("connect_prediction_info", connec);
            } catch (JSONException e) {
                Logger.error(TAG, e.toString());
            }
        }

        public CaptureDataManager build() {
            // The new manager shares this builder's data object rather than copying it.
            return new CaptureDataManager(this);
        }
    }
}
