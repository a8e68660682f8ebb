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
}
