package com.vivo.agentsdk.web.json;

/**
 * Answer of the app detail request: code 0 means success, data lists the app's quick app ids.
 */
public class AppinfoDetailJsonBean {

    private int code;
    private AppinfoDetailData data;

    public int getCode() {
        return code;
    }

    public AppinfoDetailData getData() {
        return data;
    }

    public class AppinfoDetailData {
        /** Quick app ids, comma-separated. */
        private String rpkIdList;

        public String getRpkIdList() {
            return rpkIdList;
        }
    }
}
