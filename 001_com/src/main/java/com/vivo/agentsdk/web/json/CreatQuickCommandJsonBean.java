package com.vivo.agentsdk.web.json;

/**
 * Answer of a quick command upload: code 0 means success, data holds the server's skill id.
 */
public class CreatQuickCommandJsonBean {

    private int code;
    private String msg;
    private CreatQuickCommandData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public CreatQuickCommandData getData() {
        return data;
    }

    public class CreatQuickCommandData {
        private String skillId;

        public String getSkillId() {
            return skillId;
        }
    }
}
