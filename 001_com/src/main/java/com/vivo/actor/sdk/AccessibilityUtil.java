package com.vivo.actor.sdk;

import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Node lookups in an accessibility tree for the actors: by a recorded path of child indexes, or
 * depth first by class, text and view id.
 */
public class AccessibilityUtil {

    /**
     * The path is the child index at each level below the root, separated by '/', e.g. "0/2/1".
     * Null when a step is not a number or leaves the tree.
     */
    public static AccessibilityNodeInfo findNodeInfoByLocalPath(AccessibilityNodeInfo root, String path) {
        if (root == null || TextUtils.isEmpty(path)) {
            return null;
        }
        AccessibilityNodeInfo node = root;
        for (String step : path.split("/")) {
            if (TextUtils.isEmpty(step)) {
                continue;
            }
            int index;
            try {
                index = Integer.parseInt(step.trim());
            } catch (NumberFormatException e) {
                return null;
            }
            if (index < 0 || index >= node.getChildCount()) {
                return null;
            }
            node = node.getChild(index);
            if (node == null) {
                return null;
            }
        }
        return node;
    }

    /**
     * The first node of the class whose text (or description) matches the regular expression as a
     * whole.
     */
    public static AccessibilityNodeInfo findNodeInfoByTypeAndRegextext(AccessibilityNodeInfo root, String type, String regex) {
        if (root == null || regex == null) {
            return null;
        }
        Pattern pattern;
        try {
            pattern = Pattern.compile(regex);
        } catch (PatternSyntaxException e) {
            return null;
        }
        return find(root, null, type, null, pattern);
    }

    /**
     * The first node of the class whose text (or description) equals the text.
     */
    public static AccessibilityNodeInfo findNodeInfoByTypeAndTextReal(AccessibilityNodeInfo root, String type, String text) {
        return find(root, null, type, text, null);
    }

    /**
     * The first node that has the view id, the text and the class; an empty value is not compared.
     */
    public static AccessibilityNodeInfo findNodeInfoByIdAndTextAndTypeReal(AccessibilityNodeInfo root, String id, String text, String type) {
        return find(root, id, type, text, null);
    }

    /**
     * True when the node's text is its hint, not typed content.
     */
    public static boolean isHintText(AccessibilityNodeInfo node) {
        return node != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && node.isShowingHintText();
    }

    private static AccessibilityNodeInfo find(AccessibilityNodeInfo node, String id, String type, String text, Pattern pattern) {
        if (node == null) {
            return null;
        }
        if (matches(node, id, type, text, pattern)) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = find(node.getChild(i), id, type, text, pattern);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean matches(AccessibilityNodeInfo node, String id, String type, String text, Pattern pattern) {
        if (!TextUtils.isEmpty(id) && !TextUtils.equals(id, node.getViewIdResourceName())) {
            return false;
        }
        if (!TextUtils.isEmpty(type) && !TextUtils.equals(type, node.getClassName())) {
            return false;
        }
        CharSequence nodeText = node.getText();
        CharSequence desc = node.getContentDescription();
        if (pattern != null) {
            return (nodeText != null && pattern.matcher(nodeText).matches())
                    || (desc != null && pattern.matcher(desc).matches());
        }
        if (!TextUtils.isEmpty(text)) {
            return TextUtils.equals(text, nodeText) || TextUtils.equals(text, desc);
        }
        return true;
    }
}
