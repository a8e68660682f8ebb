/*
 * Operations an actor uses to work the device through accessibility. They inject taps, keys and
 * scrolls, start activities, find screen nodes by path, type, text, pattern or id, and act on a
 * found node by clicking, scrolling or setting and adding text. Actions report a boolean, and
 * lookups return a single node.
 */
package com.vivo.actor.sdk;

import android.content.Intent;
import android.view.accessibility.AccessibilityNodeInfo;

public interface AccessibilityServiceAPI {

    boolean dispatchClickTouchEvent(int x, int y);

    /**
     * This overload adds a press duration to the tap at the given coordinates.
     */
    boolean dispatchClickTouchEvent(int x, int y, long duration);

    boolean sendKeyEvent(int keyCode);

    void scrollScreen(int start, int startPos, int end, int endPos, long duration);

    String getCurrentActivity();

    boolean isEnable();

    /**
     * This registers a listener for accessibility events coming from the service.
     */
    void registerAccessibilityEventListener(AccessibilityEventListener l);

    void startActivitySafe(Intent intent);

    AccessibilityNodeInfo getFocusNode(int focusType);

    AccessibilityNodeInfo findNodeByLocalPath(String localpath);

    AccessibilityNodeInfo findNodeByTypeAndText(String type, String text);

    AccessibilityNodeInfo findNodeByTypeAndRegextext(String type, String regex);

    AccessibilityNodeInfo findNodeByIdAndTextAndType(String id,String text,String type);

    AccessibilityNodeInfo getRootInActiveWindowSafe();

    String getText(AccessibilityNodeInfo node);

    boolean performClick(AccessibilityNodeInfo node);

    boolean performDoubleClick(AccessibilityNodeInfo node);

    boolean performLongClick(AccessibilityNodeInfo node);

    boolean performScroll(AccessibilityNodeInfo node, int direction);

    boolean performSetText(AccessibilityNodeInfo node, String text);

    boolean performInputText(AccessibilityNodeInfo edittext, String texttoadd);

    boolean isSecondDisplayFocused();

}
