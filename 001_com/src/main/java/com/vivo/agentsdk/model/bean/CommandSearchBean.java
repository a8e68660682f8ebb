package com.vivo.agentsdk.model.bean;

/** One row of a command or skill search view: the matched text, its data and its app. */
public class CommandSearchBean {

    private String primaryId;
    private String icon;
    private String appName;
    private String data;
    private String matchText;
    private String packageName;
    private String mimeType;
    private String from;
    private int flag;
    private int type;

    public String getPrimaryId() { return primaryId; }
    public void setPrimaryId(String primaryId) { this.primaryId = primaryId; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getMatchText() { return matchText; }
    public void setMatchText(String matchText) { this.matchText = matchText; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
