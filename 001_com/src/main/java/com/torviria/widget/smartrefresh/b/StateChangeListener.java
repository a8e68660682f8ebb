package com.torviria.widget.smartrefresh.b;

import androidx.annotation.NonNull;

import com.torviria.widget.smartrefresh.a.i_2;
import com.torviria.widget.smartrefresh.constant.RefreshState;

/**
 * Hears the refresh layout move from one RefreshState to another.
 */
public interface StateChangeListener {
    void onStateChanged(@NonNull i_2 layout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
