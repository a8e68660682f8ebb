package com.vivo.agentsdk.web.json;

import java.util.List;

/**
 * Answer of the learned and plaza command lists: one page of commands and whether more follow.
 */
public class CommandJsonBean {

    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        private boolean hasNext;
        private List<CommandItem> list;

        public boolean isHasNext() {
            return hasNext;
        }

        public List<CommandItem> getList() {
            return list;
        }
    }

    /**
     * One taught command as the server stores it; steps is the JSON text of its steps.
     */
    public class CommandItem {
        private String id;
        private String content;
        private String action;
        private String packageName;
        private String appName;
        private String appVersion;
        private String steps;
        private String from;
        private String lang;
        private String slotWord;
        private String skillVersion;
        private String replyStart;
        private String replyFinish;
        private int num;
        private int flag;
        private long createTimestamp;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getAction() {
            return action;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getSteps() {
            return steps;
        }

        public String getFrom() {
            return from;
        }

        public String getLang() {
            return lang;
        }

        public String getSlotWord() {
            return slotWord;
        }

        public String getSkillVersion() {
            return skillVersion;
        }

        public String getReplyStart() {
            return replyStart;
        }

        public String getReplyFinish() {
            return replyFinish;
        }

        public int getNum() {
            return num;
        }

        public int getFlag() {
            return flag;
        }

        public long getCreateTimestamp() {
            return createTimestamp;
        }
    }
}
