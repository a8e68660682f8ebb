package com.vivo.agentsdk.web.json;

/**
 * Answer of the app store download-info request: code 0 means success, data describes the app.
 */
public class DownloadAppInfoJsonBean {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "DownloadAppInfoJsonBean{code=" + code + ", data=" + data + "}";
    }

    public class Data {
        private long id;
        private String app;
        private String app_status;
        private String encryptParam;

        public long getId() {
            return id;
        }

        public String getApp() {
            return app;
        }

        public String getApp_status() {
            return app_status;
        }

        public String getEncryptParam() {
            return encryptParam;
        }

        @Override
        public String toString() {
            return "Data{id=" + id + ", app=" + app + ", app_status=" + app_status + "}";
        }
    }
}
