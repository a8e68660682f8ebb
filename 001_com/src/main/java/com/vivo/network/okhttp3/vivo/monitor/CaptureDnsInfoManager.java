package com.vivo.network.okhttp3.vivo.monitor;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects one DNS attempt (phase, status, host, cost, result, HTTP DNS details) as a JSON object.
 * CaptureRequestInfoManager appends these under "dns_info".
 */
public class CaptureDnsInfoManager {

    private static final String TAG = "CaptureDnsInfoManager";

    public static class Builder {
        private JSONObject mCaptureDnsInfo;

        public Builder() {
            mCaptureDnsInfo = CaptureDnsInfoManager.defaultDnsInfo();
        }

        JSONObject getCaptureDnsInfo() {
            return mCaptureDnsInfo;
        }

        private void put(String key, Object value) {
            try {
                mCaptureDnsInfo.put(key, value);
            } catch (JSONException e) {
                LogUtils.e(TAG, e.toString());
            }
        }

        public void dnsPhase(String dnsPhase) {
            if (dnsPhase != null) {
                put(ReportConstants.DNS_PHASE, dnsPhase);
            }
        }

        public void dnsStatus(boolean dnsStatus) {
            put(ReportConstants.DNS_STATUS, dnsStatus);
        }

        public void dnsCost(long dnsCost) {
            put(ReportConstants.DNS_COST, dnsCost);
        }

        public void dnsHost(String dnsHost) {
            if (dnsHost != null) {
                put(ReportConstants.DNS_HOST, dnsHost);
            }
        }

        public void dnsResultIp(String[] dnsResultIp) {
            if (dnsResultIp != null && dnsResultIp.length > 0) {
                put(ReportConstants.DNS_RESULT_IP, TextUtils.join(",", dnsResultIp));
            }
        }

        public void dnsErrorInfo(String dnsErrorInfo) {
            if (dnsErrorInfo != null) {
                put(ReportConstants.DNS_ERROR_INFO, dnsErrorInfo);
            }
        }

        public void httpDnsServerIp(String httpDnsServerIp) {
            if (httpDnsServerIp != null) {
                put(ReportConstants.HTTP_DNS_SERVER_IP, httpDnsServerIp);
            }
        }

        public void httpDnsResponseCode(int httpDnsResponseCode) {
            if (httpDnsResponseCode >= 0) {
                put(ReportConstants.HTTP_DNS_RESPONSE_CODE, httpDnsResponseCode);
            }
        }

        public void httpDnsStatusCode(int httpDnsStatusCode) {
            put(ReportConstants.HTTP_DNS_STATUS_CODE, httpDnsStatusCode);
        }

        public void httpDnsScheme(String httpDnsScheme) {
            if (httpDnsScheme != null) {
                put(ReportConstants.HTTP_DNS_SCHEME, httpDnsScheme);
            }
        }

        public void formalDomain(boolean formalDomain) {
            put(ReportConstants.MAIN_DOMAIN, formalDomain);
        }
    }

    static JSONObject defaultDnsInfo() {
        JSONObject dnsInfo = new JSONObject();
        try {
            dnsInfo.put(ReportConstants.DNS_PHASE, "");
            dnsInfo.put(ReportConstants.DNS_STATUS, true);
            dnsInfo.put(ReportConstants.DNS_HOST, "");
            dnsInfo.put(ReportConstants.MAIN_DOMAIN, true);
            dnsInfo.put(ReportConstants.DNS_COST, -1L);
            dnsInfo.put(ReportConstants.DNS_ERROR_INFO, "");
            dnsInfo.put(ReportConstants.DNS_RESULT_IP, "");
            dnsInfo.put(ReportConstants.HTTP_DNS_SCHEME, "");
            dnsInfo.put(ReportConstants.HTTP_DNS_STATUS_CODE, -1);
            dnsInfo.put(ReportConstants.HTTP_DNS_RESPONSE_CODE, -1);
            dnsInfo.put(ReportConstants.HTTP_DNS_SERVER_IP, "");
            dnsInfo.put(ReportConstants.DNS_ORDER, -1);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        return dnsInfo;
    }
}
