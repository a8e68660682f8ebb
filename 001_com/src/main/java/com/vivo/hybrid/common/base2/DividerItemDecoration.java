/*
 * Draws separators between the rows of a vertical RecyclerView and reserves the space for them.
 * getItemOffsets adds a gap below each row, and above the first row if the top divider is on. It
 * asks PrimaryRecyclerView which positions are headers or footers, so their gap can be turned off.
 * onDraw paints into that gap only after decorWithDivider has set a paint. A thickness above 1 is
 * painted as a full-width band, and a thickness of 1 or less as a thin line inset at both ends.
 * decorWithCard only sets the gap and leaves painting off.
 */
package com.vivo.hybrid.common.base2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * recyclerview的divider分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int DECOR_HORIZONTAL = 0;// 水平方向
    public static final int DECOR_VERTICAL = 1;// 竖直方向

    private int mOrientation = DECOR_VERTICAL; //列表方向

    /**
     * Set only by decorWithDivider, together with mDividerPaint; until then onDraw paints nothing,
     * while mDecorHeight alone still drives the spacing.
     */
    private boolean mDividerDeocrStyle = false;

    private Paint mDividerPaint = null;
    /**
     * Thickness in pixels, shared by getItemOffsets and drawDivider; above 1 it selects the band
     * style, otherwise the line style.
     */
    private int mDecorHeight = 0;

    private boolean mTopDecorEnable = false; // 控制列表顶部是否绘制
    private boolean mHeaderDecorEnabled = false; // 控制列表Header的上或下是否绘制
    private boolean mFooterDecorEnabled = false; // 控制列表Footer的上或下是否绘制


    private int mHorizontalSpace = 0; // 绘制横线是左右间距


    public DividerItemDecoration(final int orientation) {
        mOrientation = orientation;
    }

    public DividerItemDecoration(Context context) {
        this(DECOR_VERTICAL);
        // Rounds the density to a whole pixel count for one dp. For example, density 2.75 gives
        // (int) 3.25 = 3 px of inset at each end of a line divider.
        mHorizontalSpace = (int)(context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void decorWithDivider(int dividerColor) {
        decorWithDivider(dividerColor, 1);
    }

    public void decorWithDivider(int dividerColor, int dividerHeight) {
        mDividerDeocrStyle = true;
        mDividerPaint = new Paint();
        mDividerPaint.setColor(dividerColor);
        mDecorHeight = dividerHeight;
    }

    /**
     * Leaves the paint unset, so the items are separated only by the offsets from getItemOffsets.
     */
    public void decorWithCard(int cardGap) {
        mDecorHeight = cardGap;
    }

    public void setTopDecorEnable( boolean enable ){
        this.mTopDecorEnable = enable;
    }

    public void setFooterDecorEnabled(boolean enable){
        this.mFooterDecorEnabled = enable;
    }

    public void setHeaderDecorEnabled(boolean enable){
        this.mHeaderDecorEnabled = enable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Needs a vertical list, a paint and a PrimaryRecyclerView, because the header and footer
        // checks below go through that class.
        if (mOrientation != DECOR_VERTICAL || mDividerPaint == null || !mDividerDeocrStyle || (!(parent instanceof PrimaryRecyclerView))) {
            return;
        }
        int childCount = parent.getChildCount();
        if (childCount <= 0) {
            return;
        }
        PrimaryRecyclerView recyclerView = (PrimaryRecyclerView)parent;
        int firstVisibleItem = recyclerView.findFirstVisibleItemPosition();
        int lastVisibleItem = recyclerView.findLastVisibleItemPosition();
        // footer 不需要绘制废线
        if (isFooter(lastVisibleItem,parent) && !mFooterDecorEnabled){
            // Lowering the count skips the last attached child, taken as the footer, so no divider
            // is drawn below it.
            childCount--;
        }

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child == null){
                continue;
            }
            // Child 0 is item 0 only when the list is scrolled to the very top. It can then get a
            // top divider, and its bottom divider is skipped when it is a header and header
            // decoration is off.
            if (firstVisibleItem == 0 && i == 0){
                if (mTopDecorEnable){ // 列表顶部分割线
                    decorView(c,child,true);
                }
                if (!isHeader(firstVisibleItem,parent) || mHeaderDecorEnabled){
                    decorView(c,child,false);
                }
                continue;
            }
            decorView(c,child,false);
        }
    }

    // 绘制类型，top ,bottom
    private void decorView(Canvas c,View child, boolean isTopView){
        if (child == null){
            return;
        }
        if (isTopView) { // 顶部绘制
            drawDivider(c, child, true);
        }
        drawDivider(c, child, false); // 底部分割线
    }

    private void drawDivider(Canvas c,View v,boolean isTopDecor){
        final int left = v.getLeft();
        final int top = v.getTop();
        final int right = v.getRight();
        final int bottom = v.getBottom();
        // Band example: with mDecorHeight 8 and a child bottom of 100, the band covers y 101 to
        // 109. The top band mirrors this above the child.
        if (mDecorHeight > 1) {// card like
            if (isTopDecor){
                c.drawRect(left, top - 1 - mDecorHeight, right, top-1, mDividerPaint);
            }else {
                c.drawRect(left, bottom + 1, right, bottom + 1 + mDecorHeight, mDividerPaint);
            }
        } else {
            // The line style uses the inset set by the Context constructor, which is 0 with the
            // orientation constructor.
            final int nleft = left + mHorizontalSpace;
            final int nright = right - mHorizontalSpace;
            if (isTopDecor){
                c.drawLine(nleft, top - 1, nright, top - 1, mDividerPaint);
            }else {
                c.drawLine(nleft, bottom , nright, bottom, mDividerPaint);
            }
        }
    }

    public boolean isHeader(int position,RecyclerView recyclerView){
        if (recyclerView instanceof PrimaryRecyclerView){
            return ((PrimaryRecyclerView)recyclerView).isHeader(position);
        }
        return false;
    }

    public boolean isFooter(int position,RecyclerView recyclerView){
        if (recyclerView instanceof PrimaryRecyclerView){
            return ((PrimaryRecyclerView)recyclerView).isFooter(position);
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Offsets go only below items, plus above item 0 when enabled, which matches where onDraw
        // paints. The cases are checked in order: item 0, other headers, a footer at the last
        // position, then every other row.
        if (mOrientation == DECOR_VERTICAL) {
            boolean isHeader = isHeader(itemPosition,parent); // 是否是header
            if (itemPosition == 0){
                outRect.set(0,mTopDecorEnable ? mDecorHeight : 0,0,(isHeader && !mHeaderDecorEnabled) ? 0 : mDecorHeight);
                return;
            }
            if (isHeader){
                outRect.set(0,0,0,mHeaderDecorEnabled ? mDecorHeight : 0);
                return;
            }
            // Requires the parent to have an adapter. A footer gets this case only when it sits at
            // the last adapter position.
            if ((itemPosition == parent.getAdapter().getItemCount() - 1) && isFooter(itemPosition,parent)) {
                outRect.set(0, 0, 0, mFooterDecorEnabled ? mDecorHeight : 0);
                return;
            }
            outRect.set(0,0,0,mDecorHeight);
        } else if (mOrientation == DECOR_HORIZONTAL){
            outRect.set(0, 0, 0, 0);
        }
    }
}
