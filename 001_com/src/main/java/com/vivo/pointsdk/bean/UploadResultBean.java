package com.vivo.pointsdk.bean;

/**
 * An action upload's answer (Gson): whether uploads of the action stop, until when, and the notify to show.
 */
public class UploadResultBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean disableUpload;
        private long disableUntil;
        private SdkTaskNotify sdkTaskNotifyVo;

        public boolean isDisableUpload() {
            return disableUpload;
        }

        public long getDisableUntil() {
            return disableUntil;
        }

        public SdkTaskNotify getSdkTaskNotifyVo() {
            return sdkTaskNotifyVo;
        }
    }
}
