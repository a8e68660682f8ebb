/*
 * Decides whether the content view may start a pull-to-refresh or a load-more, handing both checks
 * to a delegate when one is set and otherwise asking ViewScrollUtils whether the content sits at
 * its top or its bottom.
 */
package com.torviria.widget.smartrefresh.simple;

import android.graphics.PointF;
import android.view.View;

import com.torviria.widget.smartrefresh.b.ScrollBoundaryHandler;
import com.torviria.widget.smartrefresh.c.ViewScrollUtils;

/**
 * 适配recycleview等滚动窗口
 */
public class ContentScrollChecker implements ScrollBoundaryHandler {

    /**
     * Only the bottom check reads this flag; the top check ignores it.
     */
    public boolean strict = true;
    public ScrollBoundaryHandler delegate;
    public PointF startPoint;

    @Override
    public boolean canRefresh(View content) {
        if (delegate != null) {
            return delegate.canRefresh(content);
        }
        return ViewScrollUtils.isContentAtTop(content, startPoint);
    }

    @Override
    public boolean canLoadMore(View content) {
        if (delegate != null) {
            return delegate.canLoadMore(content);
        }
        return ViewScrollUtils.isContentAtBottom(content, startPoint, strict);
    }
}
