package com.vivo.agentsdk.web.json;

/**
 * Answer of the appellation requests: code 0 means success, data holds the appellation.
 */
public class AppellationJsonBean {

    private int code;
    private String msg;
    private AppellationData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AppellationData getData() {
        return data;
    }

    public class AppellationData {
        private String appellation;

        public String getAppellation() {
            return appellation;
        }

        @Override
        public String toString() {
            return "AppellationData{appellation=" + appellation + "}";
        }
    }
}
