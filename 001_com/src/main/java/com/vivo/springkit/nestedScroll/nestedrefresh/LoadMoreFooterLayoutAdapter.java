package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The spring kit's load-more footer: the view
 * that {@link NestedScrollRefreshLoadMoreLayout} tells of each step of a pull.
 */
public abstract class LoadMoreFooterLayoutAdapter extends FrameLayout {

    public LoadMoreFooterLayoutAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A pull is about to begin. */
    public abstract void b();

    /** The pull moved to distance; loadable once it is far enough to trigger on release. */
    public abstract void a(int distance, boolean loadable, boolean moving, boolean isDragging);

    /** loading more starts. */
    public abstract void a();

    /** The pull was released. */
    public abstract void c();

    /** The work is complete. */
    public abstract void d();

    /** Back to the initial state. */
    public abstract void e();

    /** The rebound animation ended. */
    public abstract void f();
}
