/*
 * Wraps one content view for BlockView: it measures and places only its first child, pinned at its
 * own top-left corner, and carries the BlockItemLayoutParams that BlockView.addView(View) attaches
 * when the item is added.
 */
package com.vivo.rxui.view.blockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class BlockItem extends ViewGroup {

    public BlockItemLayoutParams blockItemLayoutParams;

    public BlockItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * super.onMeasure sizes the item from the incoming specs. The first child is then measured
     * against the same specs minus the item's padding. Any later children are never measured.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = getChildAt(0);
        if (child != null) {
           measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View childView = getChildAt(0);
        if (childView != null) {
            int measuredWidth = childView.getMeasuredWidth();
            int measuredHeight = childView.getMeasuredHeight();
            // The child sits at (0, 0) at its measured size, so neither padding nor margins offset
            // it.
            childView.layout(0, 0, measuredWidth, measuredHeight);
        }
    }

    public BlockItemLayoutParams getBlockItemLayoutParams() {
        return blockItemLayoutParams;
    }

    public void setBlockItemLayoutParams(BlockItemLayoutParams blockItemLayoutParams) {
        this.blockItemLayoutParams = blockItemLayoutParams;
    }
}
