/*
 * Carries one scene entry: action, lock-screen and executable strings, plus two string-to-string
 * maps named nlg and slot.
 */
package com.vivo.agentsdk.web.json;

import java.util.HashMap;
import java.util.Map;

public class SceneItemCopy {

    private String action;
    private String screen_lock;
    private String executable;
    /**
     * The only constructor always overwrites these HashMap initializers, so passing null there
     * leaves the map null.
     */
    private Map<String,String> nlg = new HashMap<String, String>();
    private Map<String,String> slot = new HashMap<String, String>();

    /**
     * The parameter order is action, executable, screen_lock, which differs from the field order.
     * All three are Strings, so swapped arguments still compile.
     */
    public SceneItemCopy(String action, String executable, String screen_lock, Map<String, String> nlg, Map<String, String> slot) {
        this.action = action;
        this.executable = executable;
        this.screen_lock = screen_lock;
        this.nlg = nlg;
        this.slot = slot;
    }
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
    public String getScreen_lock() {
        return screen_lock;
    }

    public void setScreen_lock(String screen_lock) {
        this.screen_lock = screen_lock;
    }

    public String getExecutable() {
        return executable;
    }

    public void setExecutable(String executable) {
        this.executable = executable;
    }

    /**
     * Maps are returned and stored by reference with no copy, so callers share them with this
     * object.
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
        return "SceneItemCopy{" +
                "action='" + action + '\'' +
                ", screen_lock='" + screen_lock + '\'' +
                ", executable='" + executable + '\'' +
                ", nlg=" + nlg +
                ", slot=" + slot +
                '}';
    }
}
