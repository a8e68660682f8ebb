package com.torviria.widget.smartrefresh.a;

import android.view.ViewGroup;

/**
 * The refresh layout as its listeners see it.
 */
public interface RefreshLayout {
    ViewGroup getLayout();
}
