package com.vivo.agentsdk.web.json;

import java.util.List;

/**
 * Answer of the user's quick command list: one page of quick commands and whether more follow.
 */
public class QuickCommandJsonBean {

    private int code;
    private QuickCommandData data;

    public int getCode() {
        return code;
    }

    public QuickCommandData getData() {
        return data;
    }

    public class QuickCommandData {
        private boolean hasNext;
        private List<QuickCommandDataBean> list;

        public boolean isHasNext() {
            return hasNext;
        }

        public List<QuickCommandDataBean> getList() {
            return list;
        }
    }

    public class QuickCommandDataBean {
        private String skillId;
        private String content;
        private String step;

        public String getSkillId() {
            return skillId;
        }

        public String getContent() {
            return content;
        }

        public String getStep() {
            return step;
        }
    }
}
