package com.vivo.agentsdk.executor.skill;

import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.actor.sdk.AccessibilityServiceAPI;
import com.vivo.actor.sdk.ActorEventListener;

import java.util.List;

/**
 * Clicks the recorded view; when it is not found, a view showing one of the recorded texts.
 */
class ClickHandler extends SkillActionHandler {
    private String resourceId, className, viewText, contentDesc, layoutPath, intentUri;
    private List<String> viewTexts;
    private SkillHelper.ListViewMaybe listView;

    ClickHandler(AccessibilityServiceAPI asApi, ActorEventListener eventListener) {
        super(asApi, eventListener);
    }

    void setClickParams(String resourceId, String className, String viewText, String contentDesc, String layoutPath, String intentUri) {
        this.resourceId = resourceId;
        this.className = className;
        this.viewText = viewText;
        this.contentDesc = contentDesc;
        this.layoutPath = layoutPath;
        this.intentUri = intentUri;
    }

    void setViewTexts(List<String> viewTexts) {
        this.viewTexts = viewTexts;
    }

    void setListView(SkillHelper.ListViewMaybe listView) {
        this.listView = listView;
    }

    @Override
    public void doAction(String command) {
        AccessibilityNodeInfo node = findNode(resourceId, className, viewText, contentDesc, layoutPath);
        if (node == null && viewTexts != null && mAccessibilityApi != null) {
            for (String text : viewTexts) {
                node = mAccessibilityApi.findNodeByTypeAndText(className, text);
                if (node != null) {
                    break;
                }
            }
        }
        respond(node != null && mAccessibilityApi.performClick(node));
    }
}
