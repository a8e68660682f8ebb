package com.vivo.agentsdk.web.json;

import java.util.List;

/**
 * Answer of the app info request: code 0 means success, data lists the apps.
 */
public class AppinfoJsonBean {

    private int code;
    private List<MyAppinfo> data;

    public int getCode() {
        return code;
    }

    public List<MyAppinfo> getData() {
        return data;
    }

    public class MyAppinfo {
        private String name;
        private String packageName;
        private String iconUrl;

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
