package com.vivo.agentsdk.model.bean;

import java.io.Serializable;

/**
 * One step of a quick command: its type ("words", "timer_sence", a skill ...) and content, with the
 * skill id, slots, target app and phone number a skill step carries.
 */
public class CommandStepBean implements Serializable {
    private String id;
    private String type;
    private String content;
    private String sessionId;
    private String slot;
    private String targetApp;
    private String phoneNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getTargetApp() {
        return targetApp;
    }

    public void setTargetApp(String targetApp) {
        this.targetApp = targetApp;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public String toString() {
        return "CommandStepBean{type='" + type + "', content='" + content + "', sessionId='" + sessionId + "'}";
    }
}
