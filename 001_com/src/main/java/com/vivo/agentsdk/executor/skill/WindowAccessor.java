package com.vivo.agentsdk.executor.skill;

import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import java.util.List;

/**
 * What skill learning reads from the accessibility service: the active window's nodes, the
 * windows on screen, and the events, handed to one listener until release.
 */
public interface WindowAccessor {
    AccessibilityNodeInfo getRootInActiveWindow2();

    List<AccessibilityWindowInfo> getWindows2();

    void setEventListener(WindowEventListener listener);

    void release();
}
