/*
 * Callbacks for widget updates and for changes to the open-app switch.
 */
package com.vivo.vhome.atomic;

public interface WidgetUpdateListener {
    void onWidgetUpdate(int widgetID, boolean isOpenApp, int count, int onSucceed);

    void onSwitchChanged(boolean isOpenApp, int widgetID);
}
