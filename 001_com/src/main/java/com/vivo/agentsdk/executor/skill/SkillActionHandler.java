package com.vivo.agentsdk.executor.skill;

import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.actor.sdk.AccessibilityServiceAPI;
import com.vivo.actor.sdk.ActionHandler;
import com.vivo.actor.sdk.ActorEventListener;

/**
 * What the handlers of a learned skill's steps share: finding the recorded view on the screen and
 * answering "success" or "failure" to the skill actor.
 */
abstract class SkillActionHandler extends ActionHandler {

    SkillActionHandler(AccessibilityServiceAPI asApi, ActorEventListener eventListener) {
        super(asApi, eventListener);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event, AccessibilityNodeInfo root) {
    }

    /**
     * The recorded layout path wins; else the view is looked up by id, text and class.
     */
    AccessibilityNodeInfo findNode(String resourceId, String className, String viewText, String contentDesc, String layoutPath) {
        if (mAccessibilityApi == null) {
            return null;
        }
        AccessibilityNodeInfo node = null;
        if (!TextUtils.isEmpty(layoutPath)) {
            node = mAccessibilityApi.findNodeByLocalPath(layoutPath);
        }
        if (node == null) {
            String text = !TextUtils.isEmpty(viewText) ? viewText : contentDesc;
            node = mAccessibilityApi.findNodeByIdAndTextAndType(resourceId, text, className);
        }
        return node;
    }

    void respond(boolean ok) {
        reponseEvent(ok ? "success" : "failure");
    }
}
