package com.vivo.agentsdk.model.initdata;

import java.util.List;

/**
 * The bundled list of official skills (assets/db/official_verticalType_skills.txt): one entry
 * per class of skills, each with its apps.
 */
public class InitSkillClassifyListJsonBean {
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        private String classifyName;
        private String verticalType;
        private List<AppInfo> appInfos;

        public String getClassifyName() {
            return classifyName;
        }

        public String getVerticalType() {
            return verticalType;
        }

        public List<AppInfo> getAppInfos() {
            return appInfos;
        }
    }

    public static class AppInfo {
        private String name;
        private String packageName;
        private String iconUrl;
        private String commandShow;

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getCommandShow() {
            return commandShow;
        }
    }
}
