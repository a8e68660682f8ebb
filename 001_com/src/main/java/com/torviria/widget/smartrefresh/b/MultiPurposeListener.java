package com.torviria.widget.smartrefresh.b;

import com.torviria.widget.smartrefresh.a.RefreshFooter;
import com.torviria.widget.smartrefresh.a.RefreshHeader;
import com.torviria.widget.smartrefresh.a.RefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;

/**
 * Multi-purpose listener: header/footer moves, releases, animations, finishes, state changes,
 * refresh and load-more.
 */
public interface MultiPurposeListener extends RefreshLoadMoreListener {
    /** The header moved: offset in px, percent of the header height. */
    void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    /** The footer moved: offset in px, percent of the footer height. */
    void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);

    /** The header was released past its height. */
    void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight);

    /** The header's refresh animation starts. */
    void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight);

    /** The footer was released past its height. */
    void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight);

    /** The footer's load animation starts. */
    void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight);

    /** The refresh finished. */
    void onHeaderFinish(RefreshHeader header, boolean success);

    /** The load-more finished. */
    void onFooterFinish(RefreshFooter footer, boolean success);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
