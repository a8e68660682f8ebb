package com.vivo.agentsdk.model.bean;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * One learned (or plaza) command: a row of the learned_command and plaza_command tables. The
 * content column holds the command's sentence; slots in it are written in square brackets.
 */
public class CommandBean {

    public static final int FLAG_NORMAL = 0;
    public static final int FLAG_RECENT = 1;
    public static final int FLAG_LEARNED = 2;
    public static final int FLAG_ADO = 3;

    public static final int SYNC_NOT = 0;
    public static final int SYNC_END = 1;
    public static final int SYNC_DELETE = 2;
    public static final int STATE_SYNCED = SYNC_END;

    public static final String DEFAULT_SESSION_ID = "0";

    private int primaryId;
    private String id;
    private String content;
    private String openId;
    private String action;
    private String packageName;
    private String steps;
    public String appName;
    private String appIcon;
    private Drawable appDrawable;
    private String from;
    private String appVersion;
    private int num;
    private int flag;
    private int syncState;
    private String lang;
    private long createTimestamp;
    private String replyStart;
    private String replyFinish;
    private String jsonSlotInputWords;
    private String slotWord;
    private String skillVersion;
    private String skillJson;
    private String sessionId;
    private int executeCount;

    /** One word that fills a slot of the command, as stored in slot_input_words (a JSON array). */
    public static class SlotInputWord {
        private String word;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }

    public int getPrimaryId() { return primaryId; }
    public void setPrimaryId(int primaryId) { this.primaryId = primaryId; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCommandId() { return id; }
    public void setCommandId(String id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public java.util.List<String> getContents() { return content == null ? new java.util.ArrayList<String>() : java.util.Collections.singletonList(content); }
    public void setContents(String content) { this.content = content; }
    public String getJsonContent() { return content; }
    public String getCommandText() { return content; }
    public String getDisplayContent() { return content; }
    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public String getOpenid() { return openId; }
    public void setOpenid(String openId) { this.openId = openId; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getTargetApp() { return packageName; }
    public String getSteps() { return steps; }
    public void setSteps(String steps) { this.steps = steps; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAppIcon() { return appIcon; }
    public void setAppIcon(String appIcon) { this.appIcon = appIcon; }
    public void setAppIcon(Drawable drawable) { this.appDrawable = drawable; }
    public void setIcon(Drawable drawable) { this.appDrawable = drawable; }
    public Drawable getAppDrawable() { return appDrawable; }
    public void setAppDrawable(Drawable appDrawable) { this.appDrawable = appDrawable; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getVersion() { return appVersion; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }
    public int getSyncState() { return syncState; }
    public void setSyncState(int syncState) { this.syncState = syncState; }
    public String getLang() { return lang; }
    public void setLang(String lang) { this.lang = lang; }
    public long getCreateTimestamp() { return createTimestamp; }
    public void setCreateTimestamp(long createTimestamp) { this.createTimestamp = createTimestamp; }
    public long getCreateTime() { return createTimestamp; }
    public void setCreateTime(long createTimestamp) { this.createTimestamp = createTimestamp; }
    public String getReplyStart() { return replyStart; }
    public void setReplyStart(String replyStart) { this.replyStart = replyStart; }
    public String getReplyFinish() { return replyFinish; }
    public void setReplyFinish(String replyFinish) { this.replyFinish = replyFinish; }
    public String getJsonSlotInputWords() { return jsonSlotInputWords; }
    public void setJsonSlotInputWords(String words) { this.jsonSlotInputWords = words; }
    public String getSlotInputWords() { return jsonSlotInputWords; }
    public String getSlotWord() { return slotWord; }
    public void setSlotWord(String slotWord) { this.slotWord = slotWord; }
    public String getSkillVersion() { return skillVersion; }
    public void setSkillVersion(String skillVersion) { this.skillVersion = skillVersion; }
    public String getSkillJson() { return skillJson; }
    public void setSkillJson(String skillJson) { this.skillJson = skillJson; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public int getExecuteCount() { return executeCount; }
    public void setExecuteCount(int executeCount) { this.executeCount = executeCount; }

    /** The action with the spoken query put in place of the command's slot. */
    public String getAction(String query) {
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(slotWord) || query == null) {
            return action;
        }
        return action.replace(slotWord, query);
    }

    /** The content, with the slot's brackets around the slot word. */
    public String getSlotText(int index) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(slotWord) || content.contains("[")) {
            return content;
        }
        return content.replaceFirst(java.util.regex.Pattern.quote(slotWord), "[" + slotWord + "]");
    }

    public boolean hasSlots() {
        return !TextUtils.isEmpty(slotWord) || !TextUtils.isEmpty(jsonSlotInputWords)
                || (content != null && content.contains("["));
    }

    public boolean matchContent(String text) {
        return content != null && text != null
                && content.replace(" ", "").equalsIgnoreCase(text.replace(" ", ""));
    }

    public boolean isSentenceValidate(String sentence) {
        return sentence != null && !TextUtils.isEmpty(sentence.trim());
    }

    public boolean isOfficial() {
        return flag == FLAG_ADO;
    }

    public boolean isSingleApplicationCommand() {
        return packageName != null && !packageName.contains(",");
    }
}
