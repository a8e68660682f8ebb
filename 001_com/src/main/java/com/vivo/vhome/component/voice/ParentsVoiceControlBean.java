/*
 * Mutable base bean holding the fields common to voice control commands; VoiceControlBean extends
 * it with a payload, and every field is a plain get/set pair with no validation.
 */
package com.vivo.vhome.component.voice;

/**
 * 智能体自定义和iot指令的父类
 */
public class ParentsVoiceControlBean {
    private String intent;
    private String content;
    private String appName;
    /**
     * Defaults to false and is read through isDefaulted rather than a get-style name.
     */
    private boolean defaulted;
    /**
     * No range is checked; any int is accepted and returned unchanged.
     */
    private int executType;
    private String packageName;
    private int vType;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isDefaulted() {
        return defaulted;
    }

    public void setDefaulted(boolean defaulted) {
        this.defaulted = defaulted;
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public int getExecutType() {
        return executType;
    }

    public void setExecutType(int executType) {
        this.executType = executType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getvType() {
        return vType;
    }

    public void setvType(int vType) {
        this.vType = vType;
    }
}
