package com.vivo.agentsdk.web.json;

import java.util.List;

/**
 * Answer of the app white list request: data holds one page of apps.
 */
public class AppWhiteListJsonBean {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        private List<WhiteApp> list;
        private boolean hasNext;

        public List<WhiteApp> getList() {
            return list;
        }

        /** Whether a further page follows this one. */
        public boolean hasNext() {
            return hasNext;
        }
    }

    public class WhiteApp {
        private String appIcon;
        private String appName;
        private String pluginName;
        private int appType;
        private String intent;
        private String quickAppPackage;
        private int supportType;
        private String packageName;
        private int isRecommend;
        private int sortNo;
        private int sortPriority;

        public String getAppIcon() {
            return appIcon;
        }

        public String getAppName() {
            return appName;
        }

        public String getPluginName() {
            return pluginName;
        }

        public int getAppType() {
            return appType;
        }

        public String getIntent() {
            return intent;
        }

        public String getQuickAppPackage() {
            return quickAppPackage;
        }

        public int getSupportType() {
            return supportType;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getIsRecommend() {
            return isRecommend;
        }

        public int getSortNo() {
            return sortNo;
        }

        public int getSortPriority() {
            return sortPriority;
        }

        @Override
        public String toString() {
            return "WhiteApp{appName=" + appName + ", packageName=" + packageName + "}";
        }
    }
}
