package com.vivo.agentsdk.web.json;

import java.util.List;

/**
 * Answer of the official skill list request: data holds one page of skill classes.
 */
public class OfficalSkillJsonBean {

    private int code;
    private NormalOfficialData data;

    public int getCode() {
        return code;
    }

    public NormalOfficialData getData() {
        return data;
    }

    public class NormalOfficialData {
        private List<OfficalData> list;
        private boolean hasNext;

        public List<OfficalData> getList() {
            return list;
        }

        public boolean isHasNext() {
            return hasNext;
        }
    }

    /**
     * One skill class with its skills.
     */
    public class OfficalData {
        private String classifyName;
        private List<Recommend> skills;

        public String getClassifyName() {
            return classifyName;
        }

        public List<Recommend> getSkills() {
            return skills;
        }

        public class Recommend {
            private String verticalType;
            private String appName;
            private String prefixContent;
            private String packageName;
            private String content;
            private String isProcess;
            private List<Integer> positions;

            public String getVerticalType() {
                return verticalType;
            }

            public String getAppName() {
                return appName;
            }

            public String getPrefixContent() {
                return prefixContent;
            }

            public String getPackageName() {
                return packageName;
            }

            public String getContent() {
                return content;
            }

            public String getIsProcess() {
                return isProcess;
            }

            public List<Integer> getPositions() {
                return positions;
            }
        }
    }
}
