package com.vivo.agentsdk.executor.skill;

import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.actor.sdk.AccessibilityServiceAPI;
import com.vivo.actor.sdk.ActorEventListener;

/**
 * Replays the recorded swipe, then clicks the recorded view that the swipe brought into sight.
 */
class ScrollToClickHandler extends SkillActionHandler {
    private float x, y, x2, y2;
    private int duration;
    private String resourceId, className, viewText, contentDesc, layoutPath;

    ScrollToClickHandler(AccessibilityServiceAPI asApi, ActorEventListener eventListener) {
        super(asApi, eventListener);
    }

    void setParams(float x, float y, float x2, float y2, int duration, String resourceId, String className,
                   String viewText, String contentDesc, String layoutPath) {
        this.x = x;
        this.y = y;
        this.x2 = x2;
        this.y2 = y2;
        this.duration = duration;
        this.resourceId = resourceId;
        this.className = className;
        this.viewText = viewText;
        this.contentDesc = contentDesc;
        this.layoutPath = layoutPath;
    }

    @Override
    public void doAction(String command) {
        if (mAccessibilityApi == null) {
            respond(false);
            return;
        }
        mAccessibilityApi.scrollScreen((int) x, (int) y, (int) x2, (int) y2, duration);
        AccessibilityNodeInfo node = findNode(resourceId, className, viewText, contentDesc, layoutPath);
        respond(node != null && mAccessibilityApi.performClick(node));
    }
}
