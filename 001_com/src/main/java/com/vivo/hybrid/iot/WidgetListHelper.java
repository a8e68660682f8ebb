/*
 * load() copies the fixed WidgetList list into the bridge's static WIDGET_LIST field.
 */
package com.vivo.hybrid.iot;

import java.util.List;

import org.brivirel.bridge.Widget;

public class WidgetListHelper {


    private static final List<Widget> WIDGET_LIST = WidgetList.getWidgetList();

    public static void load() {
        org.brivirel.bridge.WidgetList.WIDGET_LIST = WIDGET_LIST;
    }
}
