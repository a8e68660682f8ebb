/*
 * A scene item that also carries a message id and a Runnable to be run later.
 */
package com.vivo.agentsdk.scene;

import com.vivo.agentsdk.intentparser.LocalSceneItem;

import java.util.Map;

public class RunnableSceneItem extends LocalSceneItem {

    private Runnable callback;

    public RunnableSceneItem(String appPackage, String appCategory, String scene, Map<String, String> extras, Map<String, String> slots, long msgId, Runnable callback) {
        super(appPackage, appCategory, scene, extras, slots);
        // Runs after super has set up the slots. It writes msgId as a decimal string, so 42
        // becomes "42", and replaces any "msgId" slot already there.
        getSlot().put("msgId", "" + msgId);
        this.callback = callback;
    }

    public Runnable getCallback() {
        return callback;
    }
}
