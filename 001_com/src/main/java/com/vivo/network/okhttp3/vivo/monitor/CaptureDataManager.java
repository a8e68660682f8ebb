package com.vivo.network.okhttp3.vivo.monitor;

import android.content.Context;
import android.os.Build;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Collects one call's monitor data: the call-wide fields and, under "requests_info", one entry per
 * attempt taken from CaptureRequestInfoManager.
 */
public class CaptureDataManager {

    private static final String TAG = "CaptureDataManager";

    private JSONObject mCaptureData;

    CaptureDataManager(Builder builder) {
        mCaptureData = builder.mCaptureData;
    }

    public JSONObject getCaptureData() {
        return mCaptureData;
    }

    public static class Builder {
        private JSONObject mCaptureData;
        private JSONArray mCaptureRequestsInfo;
        private CaptureRequestInfoManager.Builder mCaptureRequestInfoManagerBuilder;

        public Builder() {
            mCaptureData = CaptureDataManager.defaultData();
            mCaptureRequestsInfo = new JSONArray();
            mCaptureRequestInfoManagerBuilder = new CaptureRequestInfoManager.Builder();
        }

        public CaptureRequestInfoManager.Builder getCaptureRequestInfoManagerBuilder() {
            return mCaptureRequestInfoManagerBuilder;
        }

        private void put(String key, Object value) {
            try {
                mCaptureData.put(key, value);
            } catch (JSONException e) {
                LogUtils.e(TAG, e.toString());
            }
        }

        public void requestStartTime(long requestStartTime) {
            if (requestStartTime > 0) {
                put(ReportConstants.REQUEST_START_TIME, requestStartTime);
            }
        }

        public void deviceInfo(Context context) {
            put(ReportConstants.REQUEST_ID, UUID.randomUUID().toString());
            if (context != null) {
                put(ReportConstants.APP_PACKAGE_NAME, context.getPackageName());
            }
            put(ReportConstants.MODEL_NAME, Build.MODEL);
        }

        public void clientNetworkInfo(Context context) {
            if (context != null) {
                put(ReportConstants.NETWORK_TYPE, NetworkUtils.getNetWorkType(context));
            }
        }

        public void proxyType(String proxyType) {
            if (proxyType != null) {
                put(ReportConstants.PROXY_TYPE, proxyType);
            }
        }

        public void dnsStrategy(int dnsStrategy) {
            if (dnsStrategy >= 0) {
                put(ReportConstants.DNS_STRATEGY, dnsStrategy);
            }
        }

        public void exceptionInfo(String exceptionInfo) {
            if (exceptionInfo != null) {
                put(ReportConstants.EXCEPTION_INFO, exceptionInfo);
            }
        }

        public void readResponseBodyCompleteTimeStamp(long timeStamp) {
            if (timeStamp > 0) {
                put(ReportConstants.READ_RESPONSE_BODY_COMPLETE_TIME_STAMP, timeStamp);
            }
        }

        /**
         * Appends the current attempt; call resetRequestInfo before the next one.
         */
        public void captureRequestInfo() {
            mCaptureRequestsInfo.put(mCaptureRequestInfoManagerBuilder.getCaptureRequestInfo());
        }

        public void resetRequestInfo() {
            mCaptureRequestInfoManagerBuilder = new CaptureRequestInfoManager.Builder();
        }

        public void addAllCaptureRequestsInfo() {
            if (mCaptureRequestsInfo.length() > 0) {
                put(ReportConstants.REQUESTS_INFO, mCaptureRequestsInfo);
            }
        }

        public CaptureDataManager build() {
            return new CaptureDataManager(this);
        }
    }

    static JSONObject defaultData() {
        JSONObject data = new JSONObject();
        try {
            data.put(ReportConstants.REQUEST_START_TIME, -1L);
            data.put(ReportConstants.REQUEST_END_TIME, -1L);
            data.put(ReportConstants.APP_PACKAGE_NAME, "");
            data.put(ReportConstants.MODEL_NAME, "");
            data.put(ReportConstants.NETWORK_TYPE, "");
            data.put(ReportConstants.PROXY_TYPE, "");
            data.put(ReportConstants.READ_RESPONSE_BODY_COMPLETE_TIME_STAMP, -1L);
            data.put(ReportConstants.EXCEPTION_INFO, "");
            data.put(ReportConstants.REQUESTS_INFO, new JSONArray());
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        return data;
    }
}
