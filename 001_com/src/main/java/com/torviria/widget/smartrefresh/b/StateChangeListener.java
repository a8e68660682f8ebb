package com.torviria.widget.smartrefresh.b;

import androidx.annotation.NonNull;

import com.torviria.widget.smartrefresh.a.RefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;

/**
 * Hears the refresh layout move from one RefreshState to another.
 */
public interface StateChangeListener {
    void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
