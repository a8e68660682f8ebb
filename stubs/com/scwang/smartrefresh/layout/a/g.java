package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Stand-in for the SmartRefreshLayout (v1) library's RefreshHeader as the build the app's
 * ClassicsHeader was written on obfuscated it (name g; the library is not on Maven Central): what a
 * refresh layout tells its header as it is set up, pulled, released and finished.
 */
public interface g {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Set up: the layout's kernel and the header's height. */
    void a(i kernel, int height, int maxDragHeight);

    /** Dragged sideways. */
    void a(float percentX, int offsetX, int offsetMax);

    /** Pulled down. */
    void a(float percent, int offset, int height, int maxDragHeight);

    /** Moving back after release. */
    void b(float percent, int offset, int height, int maxDragHeight);

    /** Released far enough to refresh. */
    void a(j layout, int height, int maxDragHeight);

    /** The refresh animation starts. */
    void b(j layout, int height, int maxDragHeight);

    /** The refresh ended; answers how long (ms) the header stays before it goes back. */
    int a(j layout, boolean success);

    void a(j layout, RefreshState oldState, RefreshState newState);

    /** Whether sideways drags are followed. */
    boolean a();
}
