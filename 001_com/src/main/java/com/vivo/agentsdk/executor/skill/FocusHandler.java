package com.vivo.agentsdk.executor.skill;

import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.actor.sdk.AccessibilityServiceAPI;
import com.vivo.actor.sdk.ActorEventListener;

/**
 * Gives input focus to the recorded view.
 */
class FocusHandler extends SkillActionHandler {
    private String resourceId, className, viewText, contentDesc, layoutPath;

    FocusHandler(AccessibilityServiceAPI asApi, ActorEventListener eventListener) {
        super(asApi, eventListener);
    }

    void setFocusParams(String resourceId, String className, String viewText, String contentDesc, String layoutPath) {
        this.resourceId = resourceId;
        this.className = className;
        this.viewText = viewText;
        this.contentDesc = contentDesc;
        this.layoutPath = layoutPath;
    }

    @Override
    public void doAction(String command) {
        AccessibilityNodeInfo node = findNode(resourceId, className, viewText, contentDesc, layoutPath);
        respond(node != null && node.performAction(AccessibilityNodeInfo.ACTION_FOCUS));
    }
}
