package com.torviria.widget.spinner;

/**
 * A spinner entry that carries its own label, accessibility text and state. A disabled entry is
 * drawn faded; an unselectable one ignores clicks. getData() is what the spinner reports as the
 * selected item.
 */
public class SelectableItem {
    private final Object data;
    private final CharSequence text;
    private String contentDescription;
    private boolean enabled = true;
    private boolean selectable = true;

    public SelectableItem(Object data, CharSequence text) {
        this.data = data;
        this.text = text;
    }

    public Object getData() {
        return data;
    }

    public CharSequence getText() {
        return text;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public SelectableItem setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public SelectableItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public SelectableItem setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }
}
