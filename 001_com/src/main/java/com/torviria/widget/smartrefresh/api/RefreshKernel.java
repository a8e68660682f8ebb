package com.torviria.widget.smartrefresh.api;

/**
 * What the refresh layout offers its header and footer.
 */
public interface RefreshKernel {
    /** Paints the layout's background behind the component in the given colour. */
    void requestBackgroundColor(RefreshComponent component, int color);
}
