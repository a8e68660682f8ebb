package com.vivo.agentsdk.intentparser;

import com.vivo.aivoice.recognizesdk.LocalSceneItem2;

import java.util.Map;

/**
 * The agent's name for the scene item of the recognize SDK.
 */
public class LocalSceneItem extends LocalSceneItem2 {

    public LocalSceneItem(String action, String executable, String screenLock, Map<String, String> nlg, Map<String, String> slot) {
        super(action, executable, screenLock, nlg, slot);
    }

    public LocalSceneItem(String action, String executable, String screenLock, String order, String recommendQuery, Map<String, String> nlg, Map<String, String> slot) {
        super(action, executable, screenLock, order, recommendQuery, nlg, slot);
    }
}
