package com.vivo.agentsdk.executor.skill;

import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.actor.sdk.AccessibilityServiceAPI;
import com.vivo.actor.sdk.ActorEventListener;

/**
 * Types the recorded text into the recorded input field.
 */
class InputHandler extends SkillActionHandler {
    private String resourceId, className, viewText, contentDesc, inputText, layoutPath;

    InputHandler(AccessibilityServiceAPI asApi, ActorEventListener eventListener) {
        super(asApi, eventListener);
    }

    void setInputParams(String resourceId, String className, String viewText, String contentDesc, String inputText, String layoutPath) {
        this.resourceId = resourceId;
        this.className = className;
        this.viewText = viewText;
        this.contentDesc = contentDesc;
        this.inputText = inputText;
        this.layoutPath = layoutPath;
    }

    @Override
    public void doAction(String command) {
        AccessibilityNodeInfo node = findNode(resourceId, className, viewText, contentDesc, layoutPath);
        respond(node != null && mAccessibilityApi.performSetText(node, inputText));
    }
}
