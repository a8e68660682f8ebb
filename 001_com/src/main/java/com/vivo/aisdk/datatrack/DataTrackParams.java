/*
 * Collects string key/value pairs for a tracking event in one map. The API-request subclass keeps
 * typed fields and copies them into that map only when getMapParams is called, while setApiType
 * writes the sub_module entry at once. getParams, addParam and getMapParams all use the same map.
 * Entries added by hand therefore stay next to the derived ones, and each later getMapParams call
 * overwrites its own keys.
 */
package com.vivo.aisdk.datatrack;

import android.util.ArrayMap;

import java.util.Map;

public class DataTrackParams {
    public static class TrackEventParams {
        /**
         * Initial capacity 10. A repeated key replaces the earlier entry, so each key holds its
         * last value.
         */
        protected Map<String, String> mParams = new ArrayMap<>(10);

        /**
         * Returns the live map, not a copy, so changes made by the caller show up in later
         * uploads.
         */
        public Map<String, String> getParams() {
            return mParams;
        }

        public void addParam(String key, String value) {
            mParams.put(key, value);
        }
    }

    public static class ApiRequestTrackEventParams extends TrackEventParams {
        private String reqId;
        private int apiType;
        private String dataApiCode;
        private int errorCode;
        private String errorMsg;
        private long startTime;
        private long endTime;
        private String subModule;

        public String getDataApiCode() {
            return dataApiCode;
        }

        public void setDataApiCode(String dataApiCode) {
            this.dataApiCode = dataApiCode;
        }

        public String getReqId() {
            return reqId;
        }

        public void setReqId(String reqId) {
            this.reqId = reqId;
        }

        public int getApiType() {
            return apiType;
        }

        public void setApiType(int apiType) {
            this.apiType = apiType;
            getModule(apiType);
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        /**
         * Writes each typed field under its tracking key and returns the same map. duration is
         * endTime minus startTime, or "0" when endTime is earlier: start 1000 and end 1350 give
         * "350", while start 1350 and end 1000 give "0". Call this after all setters, because the
         * values are read at this moment.
         */
        public Map<String, String> getMapParams() {
            mParams.put("reqId", this.reqId);
            mParams.put("apiType", String.valueOf(this.apiType));
            mParams.put("data_apicode", this.dataApiCode);
            mParams.put("errorCode", String.valueOf(this.errorCode));
            mParams.put("stat_time", String.valueOf(this.startTime));
            mParams.put("end_time", String.valueOf(this.endTime));
            mParams.put("duration", this.endTime >= this.startTime ? String.valueOf(this.endTime - this.startTime) : "0");
            return mParams;
        }

        /**
         * Sorts apiType into ranges that exclude their bounds: 1500 gives "cv", 2500 gives "nlp"
         * and 5500 gives "scene". The bounds themselves, such as 1000 or 1999, and every other
         * value give "unknown".
         */
        private void getModule(int apiType) {

            if (1000 < apiType && apiType < 1999) {
                mParams.put("sub_module", "cv");
            } else if (2000 < apiType && apiType < 2999) {
                mParams.put("sub_module", "nlp");
            } else if (5000 < apiType && apiType < 5999) {
                mParams.put("sub_module", "scene");
            } else {
                mParams.put("sub_module", "unknown");
            }
        }

    }
}
