package com.torviria.widget.smartrefresh.a;

/**
 * A refresh header: a child view of the refresh layout shown above the content while it is pulled down.
 */
public interface RefreshHeader {
}
