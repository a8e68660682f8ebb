package com.vivo.agentsdk.web.json;

import java.util.List;

/**
 * Answer of the plugin update request: code 0 means success, data lists the plugins to download.
 */
public class PluginUpdateJsonBean {

    private Integer code;
    private List<PluginItem> data;

    public Integer getCode() {
        return code;
    }

    public List<PluginItem> getData() {
        return data;
    }

    public class PluginItem {
        private String name;
        private String fileUrl;
        private String md5;

        public String getName() {
            return name;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getMd5() {
            return md5;
        }

        @Override
        public String toString() {
            return "PluginItem{name=" + name + ", fileUrl=" + fileUrl + ", md5=" + md5 + "}";
        }
    }
}
