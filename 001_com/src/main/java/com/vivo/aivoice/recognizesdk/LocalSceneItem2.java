/*
 * Holds one local scene entry as plain data. It has string fields for action, screen lock,
 * executable, session id, order and recommended query, plus two string-to-string maps, nlg and
 * slot. Values are set through either constructor or the setters and read back through getters,
 * and nothing is validated. toString prints every field.
 */
package com.vivo.aivoice.recognizesdk;

import java.util.HashMap;
import java.util.Map;

public class LocalSceneItem2 {
    private String action;
    private String screenLock;
    private String executable;
    private String sessionId;
    private String order;
    private String recommendQuery;
    /**
     * Each map starts as an empty HashMap, but both constructors replace it with the argument. A
     * null argument therefore leaves the field null, and the caller's map is shared rather than
     * copied.
     */
    private Map<String, String> nlg  = new HashMap<>();
    private Map<String, String> slot = new HashMap<>();

    /**
     * Leaves sessionId, order and recommendQuery null.
     */
    public LocalSceneItem2(String action, String executable, String screenLock, Map<String, String> nlg, Map<String, String> slot) {
        this.action = action;
        this.executable = executable;
        this.screenLock = screenLock;
        this.nlg = nlg;
        this.slot = slot;
    }

    /**
     * Unlike the shorter constructor, this one also stores order and recommendQuery. sessionId is
     * not a parameter here, so setSessionId is the way to give it a value.
     */
    public LocalSceneItem2(String action, String executable, String screenLock, String order, String recommendQuery, Map<String, String> nlg, Map<String, String> slot) {
        this.action = action;
        this.screenLock = screenLock;
        this.executable = executable;
        this.sessionId = sessionId;
        this.order = order;
        this.recommendQuery = recommendQuery;
        this.nlg = nlg;
        this.slot = slot;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getScreenLock() {
        return screenLock;
    }

    public void setScreenLock(String screenLock) {
        this.screenLock = screenLock;
    }

    public String getExecutable() {
        return executable;
    }

    public void setExecutable(String executable) {
        this.executable = executable;
    }

    /**
     * Returns the stored map itself, so edits made through it change this item.
     */
    public Map<String, String> getNlg() {
        return nlg;
    }

    public void setNlg(Map<String, String> nlg) {
        this.nlg = nlg;
    }

    public Map<String, String> getSlot() {
        return slot;
    }

    public void setSlot(Map<String, String> slot) {
        this.slot = slot;
    }

    @Override
    public String toString() {
        // The label prints as LocalSceneItem without the 2, and null fields print as the word
        // null.
        return "LocalSceneItem{" +
                "action='" + action + '\'' +
                ", screenLock='" + screenLock + '\'' +
                ", executable='" + executable + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", order='" + order + '\'' +
                ", recommendQuery='" + recommendQuery + '\'' +
                ", nlg=" + nlg +
                ", slot=" + slot +
                '}';
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getRecommendQuery() {
        return recommendQuery;
    }

    public void setRecommendQuery(String recommendQuery) {
        this.recommendQuery = recommendQuery;
    }
}
