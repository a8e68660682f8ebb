package org.brivirel.bridge;

import java.util.List;

/**
 * Stand-in for the quick-app engine's global widget list (the engine is not part of this tree):
 * the widgets the bridge registers, set by the host at start.
 */
public class WidgetList {
    public static List<Widget> WIDGET_LIST;
}
