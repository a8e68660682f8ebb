/*
 * Holds one scene result as plain data: an action, a screen-lock value, an executable value, and
 * two string maps for the reply and the slots. The constructor and setters store the maps they are
 * given by reference, so later changes made by the caller show through the getters.
 */
package com.vivo.aisdk.net.payload.impl;

import java.util.HashMap;
import java.util.Map;

public class SceneItem {

    private String action;
    private String screenLock;
    private String executable;
    private Map<String, String> nlg = new HashMap<>();
    private Map<String, String> slot = new HashMap<>();

    /**
     * Arguments come in the order action, executable, lock, which differs from the field order;
     * since all three are strings, swapping the two middle ones still compiles.
     */
    public SceneItem(String action, String executable,String lock, Map<String, String> nlg, Map<String, String> slot) {
        this.action = action;
        this.executable = executable;
        this.screenLock = lock;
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

    public void setScreenLock(String lock) {
        this.screenLock = lock;
    }

    public String getExecutable() {
        return executable;
    }

    public void setExecutable(String executable) {
        this.executable = executable;
    }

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
        return "SceneItem{" +
                "action='" + action + '\'' +
                ", screenLock='" + screenLock + '\'' +
                ", executable='" + executable + '\'' +
                ", nlg=" + nlg +
                ", slot=" + slot +
                '}';
    }
}
