package com.torviria.widget.smartrefresh.constant;

/**
 * States a refresh layout moves through while the header or footer is pulled, released, working
 * and finishing.
 */
public enum RefreshState {
    None(false, false),
    PullDownToRefresh(true, false), ReleaseToRefresh(true, false), Refreshing(true, false), RefreshFinish(true, false),
    PullUpToLoad(false, true), ReleaseToLoad(false, true), Loading(false, true), LoadFinish(false, true);

    public final boolean isHeader;
    public final boolean isFooter;

    RefreshState(boolean header, boolean footer) {
        this.isHeader = header;
        this.isFooter = footer;
    }

    /** The footer state matching a header state (pulled, released, working, finished); others as they are. */
    public RefreshState toFooterState() {
        return isHeader ? values()[ordinal() + 4] : this;
    }

    /** The header state matching a footer state; others as they are. */
    public RefreshState toHeaderState() {
        return isFooter ? values()[ordinal() - 4] : this;
    }
}
