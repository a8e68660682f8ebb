package com.vivo.agentsdk.executor.global;

import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.actor.sdk.AccessibilityServiceAPI;
import com.vivo.actor.sdk.ActionHandler;
import com.vivo.actor.sdk.ActorEventListener;
import com.vivo.agentsdk.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 通用处理逻辑
 */

public class GlobalHandler extends ActionHandler {
    private final String tag = "GlobalHandler";
    public String[] keywords;
    public boolean longClick;
    public boolean regexMatch;

    public GlobalHandler(AccessibilityServiceAPI accessibilityServiceAPI, ActorEventListener actorEventListener) {
        super(accessibilityServiceAPI, actorEventListener);
    }

    /**
     * Blocks the calling thread for at least 900 ms: 600 before searching so the screen can
     * settle, and 300 after clicking. Keywords are tried in order. The first node that is
     * clickable, enabled and not an EditText, and that accepts the click, ends the whole search.
     * Exactly one result is reported, unless mAccessibilityApi is null; then nothing is reported.
     */
    @Override
    public void doAction(String instruction) {
        if (null != mAccessibilityApi) {
            boolean ret = false;

            //wait for the dom load
            try {
                Thread.sleep(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //try each keyword until a node is clicked
            for (String keyword : keywords) {
                List<AccessibilityNodeInfo> nodes = null;
                if (!regexMatch) {
                    // The platform text search matches a case-insensitive substring of the node
                    // text or content description.
                    nodes = mAccessibilityApi.getRootInActiveWindowSafe().findAccessibilityNodeInfosByText(keyword);
                } else {
                    nodes =  new ArrayList<>();
                    // In regex mode the keyword becomes a prefix pattern: "Send" turns into
                    // "Send.*". It must match the whole text from its start, and any regex
                    // metacharacters in the keyword stay active.
                    collectMatchingNodes(nodes,mAccessibilityApi.getRootInActiveWindowSafe(), keyword + ".*");
                }
                LogUtils2.d(tag, "nodes : " + nodes);
                if (null != nodes && nodes.size() > 0) {
                    for (AccessibilityNodeInfo node : nodes) {
                        if (null != node && node.isClickable() && node.isEnabled()
                                && !TextUtils.equals(node.getClassName(), "android.widget.EditText")) {
                            // If the long click is refused, the same node falls through to a
                            // normal click.
                            if (longClick && mAccessibilityApi.performLongClick(node)) {
                                LogUtils2.d(tag, "longclick success");
                                ret = true;
                                break;
                            } else {
                                if (mAccessibilityApi.performClick(node)) {
                                    LogUtils2.d(tag, "click success");
                                    ret = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (ret) {
                    break;
                }
            }

            //wait for 300ms
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (ret) {
                this.reponseEvent("success");
                return;
            }

            this.reponseEvent("failure");
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent, AccessibilityNodeInfo accessibilityNodeInfo) {

    }

    /**
     * Must be called before doAction; a null keywords array makes the loop throw.
     */
    public void setParams(String[] keywords, boolean longClick, boolean regexMatch) {
        this.keywords = keywords;
        this.longClick = longClick;
        this.regexMatch = regexMatch;
    }

    /**
     * 获取匹配正则表达式节点列表
     */
    public static void collectMatchingNodes(List<AccessibilityNodeInfo> nodes, AccessibilityNodeInfo nodeInfo, String regx) {

        // Depth-first and pre-order, so a parent is added before its descendants and is tried
        // first. Nodes without text are skipped, but their children are still searched.
        if (nodeInfo == null || TextUtils.isEmpty(regx)) {
            return;

        }
        if (nodeInfo.getText() != null && Pattern.matches(regx, nodeInfo.getText().toString())) {
            nodes.add(nodeInfo);
        }

        for (int i = 0; i < nodeInfo.getChildCount(); i++) {
            if (nodeInfo.getChild(i) != null) {
                collectMatchingNodes(nodes, nodeInfo.getChild(i), regx);
            }
        }

    }
}
