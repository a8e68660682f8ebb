package com.torviria.widget.smartrefresh.api;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.torviria.widget.smartrefresh.a.RefreshLayout;
import com.torviria.widget.smartrefresh.b.StateChangeListener;
import com.torviria.widget.smartrefresh.constant.SpinnerStyle;

/**
 * A header or footer of the refresh layout: told when it is set up, pulled, released, animated
 * and finished, and of each state change.
 */
public interface RefreshComponent extends StateChangeListener {
    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(@ColorInt int... colors);

    void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight);

    boolean isSupportHorizontalDrag();

    void onMoving(float percent, int offset, int height);

    void onReleasing(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleased(@NonNull RefreshLayout layout, int height, int extendHeight);

    void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight);

    /** Returns how long, in ms, the finish is shown before the component goes back. */
    int onFinish(@NonNull RefreshLayout layout, boolean success, boolean forceFinish);

    boolean setNoMoreData(boolean noMoreData);

    boolean onHorizontalDrag(int offset, float velocity, boolean leftDrag);

    void setClassicsStyle(int style);
}
