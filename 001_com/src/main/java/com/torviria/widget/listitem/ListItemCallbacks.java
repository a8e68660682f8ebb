package com.torviria.widget.listitem;

/**
 * A list item's title, summary, widget and system-following settings. The bind hooks default to
 * no-ops, so implementers override only what they need.
 */
public interface ListItemCallbacks {
    void setTitle(CharSequence title);

    void setSummary(CharSequence summary);

    void setWidgetType(int widgetType);

    void setFollowSystemColor(boolean followSystemColor);

    void setFollowFillet(boolean followSystemFillet);

    default void onBind() {

    }

    default void onUnbind() {

    }

}
