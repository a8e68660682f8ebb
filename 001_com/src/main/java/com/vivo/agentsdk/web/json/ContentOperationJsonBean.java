package com.vivo.agentsdk.web.json;

/**
 * Answer of the content operation request: code 0 means success, data holds the float window text and link.
 */
public class ContentOperationJsonBean {

    private int code;
    private OperationData data;

    public int getCode() {
        return code;
    }

    public OperationData getData() {
        return data;
    }

    public class OperationData {
        private String content;
        private String linkUrl;

        public String getContent() {
            return content;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        @Override
        public String toString() {
            return "OperationData{content=" + content + ", linkUrl=" + linkUrl + "}";
        }
    }
}
