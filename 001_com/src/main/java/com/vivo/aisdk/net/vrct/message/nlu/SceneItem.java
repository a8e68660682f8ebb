/*
 * Value holder for one NLU scene: an action, two strings that VRCTDecoder takes from the scene's
 * extra map under screen_lock and executable, and the nlg and slot string maps. It has only
 * getters, and these return the same map objects that were passed to the constructor.
 */
package com.vivo.aisdk.net.vrct.message.nlu;

import java.util.HashMap;
import java.util.Map;

public class SceneItem {
    private String action;
    private String screenLock;
    private String executable;
    private Map<String, String> nlg = new HashMap<>();
    private Map<String, String> slot = new HashMap<>();

    public SceneItem(String action, String screenLock, String executable, Map<String, String> nlg, Map<String, String> slot) {
        this.action = action;
        this.screenLock = screenLock;
        this.executable = executable;
        // These assignments replace the empty HashMaps from the field initializers, so a null
        // argument leaves the field null.
        this.nlg = nlg;
        this.slot = slot;
    }

    public String getAction() {
        return action;
    }

    public String getScreenLock() {
        return screenLock;
    }

    public String getExecutable() {
        return executable;
    }

    public Map<String, String> getNlg() {
        return nlg;
    }

    public Map<String, String> getSlot() {
        return slot;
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
