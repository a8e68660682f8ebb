package com.torviria.widget.smartrefresh.a;

/**
 * A refresh footer: a child view of the refresh layout shown below the content while it is pulled up.
 */
public interface RefreshFooter {
}
