package com.vivo.agentsdk.web.json;

/**
 * Answer of the quick app info lookup: code 0 with the app's data on success.
 */
public class QuickAppJsonBean {
    private int code;
    private QuickAppData data;

    public int getCode() {
        return code;
    }

    public QuickAppData getData() {
        return data;
    }

    public static class QuickAppData {
        private String rpkPackage;
        private int minPlatformVersion;
        private int status;

        public String getRpkPackage() {
            return rpkPackage;
        }

        public int getMinPlatformVersion() {
            return minPlatformVersion;
        }

        public int getStatus() {
            return status;
        }
    }
}
