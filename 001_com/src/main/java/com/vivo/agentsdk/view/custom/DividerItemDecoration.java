/*
 * Leaves mDividerHeight pixels above every item, the first included, and nothing on other sides; a
 * value of 16 gives a 16-pixel gap above each.
 */
package com.vivo.agentsdk.view.custom;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int mDividerHeight; // item顶部留出的空间，即item间距
    public DividerItemDecoration(int dividerHeight) {
        mDividerHeight = dividerHeight;
    }


    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        outRect.set(0, mDividerHeight, 0, 0);
    }
}
