package com.torviria.widget.smartrefresh.api;

import com.torviria.widget.smartrefresh.a.RefreshLayout;

/**
 * What the refresh layout offers its header and footer.
 */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();

    /** Paints the layout's background behind the component in the given colour. */
    void requestBackgroundColor(RefreshComponent component, int color);
}
