/*
 * Puts the same top gap on each item and no gap on the other sides, with offset used as pixels
 * directly.
 */
package com.vivo.agentsdk.view.custom;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

public class TopSpacingDecoration extends RecyclerView.ItemDecoration {

    private int offset;

    public TopSpacingDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        outRect.set(0, this.offset, 0, 0);
    }
}
