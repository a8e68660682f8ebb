/*
 * Holds a reply code and a list of UpdateTimeData entries, each pairing a content key string with
 * a long modification time.
 */
package com.vivo.agentsdk.web.json;

import java.util.List;

public class UpdateTimeJsonBean {

    private int code;
    private List<UpdateTimeData> data;
    /**
     * These keys are static, so they belong to the class rather than to a parsed reply and are
     * shared by every instance.
     */
    public static String KEY_HOT_SKILL = "hot-skill";
    public static String KEY_PLUG_MAP = "plugin-mapping";
    public static String KEY_OFFICIAL_CLASSIFY = "official-classify";
    public static String KEY_OFFICIAL_SKILL = "official-skill";
    public static String KEY_PLAZA_COMMAND = "skill-plaza";

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<UpdateTimeData> getData() {
        return data;
    }

    public void setData(List<UpdateTimeData> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating an instance needs an enclosing UpdateTimeJsonBean.
     */
    public class UpdateTimeData {
        private String contentKey;
        private long modifyTime;

        public String getContentKey() {
            return contentKey;
        }

        public void setContentKey(String contentKey) {
            this.contentKey = contentKey;
        }

        public long getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(long modifyTime) {
            this.modifyTime = modifyTime;
        }
    }
}
