package com.vivo.agentsdk.executor.skill;

import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Receives the accessibility service's events while a skill is being learned.
 */
public interface WindowEventListener {
    void onAccessibilityEvent(AccessibilityEvent event, AccessibilityNodeInfo source);

    void onKeyEvent(KeyEvent event);
}
