/*
 * Sets dp-based spacing around RecyclerView items, with each value converted to pixels through the
 * app context on every call. Grids and non-linear managers get all four margins. Linear layouts
 * use the orientation given to setMode. In vertical mode, the item at position 0 loses its bottom
 * margin and every other item keeps it.
 */
package com.vivo.agentsdk.view.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.util.DensityUtil;

public class ReversedSpacingDecoration extends RecyclerView.ItemDecoration {

    private int top = 0;
    private int bottom = 0;
    private int right = 0;
    private int left = 0;

    /**
     * At -1, no orientation matches, so linear layouts fall to the uniform branch until setMode is
     * called.
     */
    private int mode = -1;

    public ReversedSpacingDecoration(int top, int bottom, int right, int left) {
        this.top = top;
        this.bottom = bottom;
        this.right = right;
        this.left = left;
    }

    /**
     * Expects a LinearLayoutManager orientation constant. It only affects linear, non-grid
     * layouts.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int childCount = state.getItemCount();
        int childPosition = parent.getChildLayoutPosition(view);


        // skip views that have no layout position
        if (childPosition == RecyclerView.NO_POSITION) {
            return;
        }

        if (!(layoutManager instanceof LinearLayoutManager)
			|| layoutManager instanceof GridLayoutManager) {
            outRect.bottom = DensityUtil.dpToPx(AppContext.getContext(), bottom);
            outRect.right = DensityUtil.dpToPx(AppContext.getContext(), right);
            outRect.left = DensityUtil.dpToPx(AppContext.getContext(), left);
            outRect.top = DensityUtil.dpToPx(AppContext.getContext(), top);
        } else if (mode == LinearLayoutManager.VERTICAL) {
            outRect.right = DensityUtil.dpToPx(AppContext.getContext(), right);
            outRect.left = DensityUtil.dpToPx(AppContext.getContext(), left);
            outRect.top = DensityUtil.dpToPx(AppContext.getContext(), top);

            if (childPosition == 0) {
                outRect.bottom = DensityUtil.dpToPx(AppContext.getContext(), 0);
            } else {
                outRect.bottom = DensityUtil.dpToPx(AppContext.getContext(), bottom);
            }

        } else {
            outRect.bottom = DensityUtil.dpToPx(AppContext.getContext(), bottom);
            outRect.right = DensityUtil.dpToPx(AppContext.getContext(), right);
            outRect.left = DensityUtil.dpToPx(AppContext.getContext(), left);
            outRect.top = DensityUtil.dpToPx(AppContext.getContext(), top);
        }
    }
}
