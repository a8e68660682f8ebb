/*
 * Wraps a local scene item with a message id, stored as a decimal string under "msgId" in the map
 * returned by getSlot(), and with an optional Runnable.
 */
package com.vivo.agentsdk.nluinterface;

import com.vivo.agentsdk.intentparser.LocalSceneItem;

import java.util.Map;

public class RunnableSceneItem extends LocalSceneItem {

    private Runnable mRunnable;

    public RunnableSceneItem(final String intent, final String action, final String category, final Map<String, String> slotMap,
                             final Map<String, String> keyValueMap, long msgId) {
        super(intent, action, category, slotMap, keyValueMap);
        // Example: msgId 42 is stored as "42", and any earlier "msgId" entry in that map is
        // replaced.
        getSlot().put("msgId", msgId + "");
    }

    public RunnableSceneItem(final String intent, final String action, final String category, final Map<String, String> slotMap,
                             final Map<String, String> keyValueMap, long msgId, Runnable runnable) {
        super(intent, action, category, slotMap, keyValueMap);
        getSlot().put("msgId", msgId + "");
        mRunnable = runnable;
    }

    /**
     * Returns null when the item was built with the constructor that takes no Runnable.
     */
    public Runnable getRunnable() {
        return mRunnable;
    }
}
