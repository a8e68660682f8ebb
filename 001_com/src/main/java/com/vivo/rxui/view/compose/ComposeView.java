/*
 * Lays out the views of a ComposeGroup, placing each one by fractions of this view's own size.
 * When the device changes, onDeviceInfoChanged removes every child, releases the old group, stores
 * the new group and calls populate. populate has the group create its views while it is not ready,
 * then collects its BlockViews under a root spec that covers the whole area, and adds each block
 * with its BlockLayoutParams. onMeasure sizes every child to the parent size times its spec's
 * width and height fractions. onLayout then places each child at the parent size times its x and y
 * fractions, plus its left and top margins.
 */
package com.vivo.rxui.view.compose;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vivo.rxui.util.LogUtils2;
import com.vivo.rxui.view.base.BaseViewGroup;
import com.vivo.rxui.view.compose.contract.BlockView;
import com.vivo.rxui.view.compose.contract.ComposeGroup;
import com.vivo.rxui.view.compose.impl.BlockLayoutParams;
import com.vivo.rxui.view.compose.impl.BlockSpec;

import java.util.ArrayList;

/**
 * Compose Layout 风格时使用的父布局
 * 说明: 按子view的{@link BlockSpec}比例测量和布局{@link ComposeGroup}提供的{@link BlockView}
 */
public class ComposeView extends BaseViewGroup {

    /**
     * The current group, read by onDeviceChanged and populate and replaced through
     * onDeviceInfoChanged; populate dereferences it, so it must be set before populate runs.
     */
    public ComposeGroup compose;

    public ComposeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ComposeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override public void initView(Context context, AttributeSet attributeSet) {
        super.initView(context, attributeSet);
        LogUtils2.logCtrlDebug("ComposeView", "init");
        // Cached here so populate can pass the device info to createView.
        deviceInfo = getDeviceInfo2(getContext());
    }

    @Override public void onDeviceChanged() {
        super.onDeviceChanged();
        // Passes the current group back in, so the same group is released and then collected
        // again.
        onDeviceInfoChanged(compose);
    }

    /** 替换当前Group, 重新创建Compose布局并刷新 */
    public final void onDeviceInfoChanged(ComposeGroup group) {
        LogUtils2.logCtrlDebug("ComposeView", "reset from :" + this.compose + " , to : " + group);
        // Children are removed first so populate starts from an empty view and no block is added
        // twice.
        removeAllViews();
        // A null previous group has nothing to release; when the same group is passed again, it is
        // released and then reused by populate.
        if (this.compose != null) {
            this.compose.release();
        }
        this.compose = group;
        populate();
    }

    /** 只接受layoutParams为{@link BlockLayoutParams}的子view, 否则抛出异常 */
    @Override public void addView(View child, ViewGroup.LayoutParams p) {
        // Every child's params must be BlockLayoutParams, because onMeasure and onLayout cast them
        // without checking.
        if (!(p instanceof BlockLayoutParams)) {
            throw new IllegalArgumentException(
                    "ComposeView only accept BlockItemLayoutParams as layoutParams");
        }
        super.addView(child, p);
    }

    /** 接受已填充contentView的{@link BlockView} */
    public final void addBlockView(BlockView blockView) {
        // A null block, or one without a view, throws rather than being skipped, so one bad block
        // stops populate.
        if (blockView != null && blockView.getView() != null) {
            LogUtils2.logCtrlDebug("ComposeView", "addBlockView v : " + blockView.getView() + " , param : " + blockView.getParams().getBlock());
            addView(blockView.getView(), blockView.getParams());
        } else {
            throw new IllegalArgumentException("ComposeView only accept BlockView as child view");
        }
    }

    /** 收集Group中的BlockView并添加为子view */
    public final void populate() {
        // createView runs only while the group reports that it is not ready.
        if (!compose.isReady()) {
            compose.createView(this.getContext(), this, deviceInfo);
        }
        ArrayList<BlockView> iBlocks = new ArrayList<>();
        // The root spec stands for the whole view: horizontal, weight 1 of 1, width and height
        // fraction 1, x and y fraction 0.
        compose.collectBlocks(iBlocks, new BlockSpec(LinearLayout.HORIZONTAL, 1, 1, 1f, 1f, 0f, 0f));
        if (iBlocks.size() > 0) {
            for (BlockView iBlock : iBlocks) {
                this.addBlockView(iBlock);
            }
            // Requesting layout after the batch triggers the measure and layout passes below.
            this.requestLayout();
        } else {
            // Nothing is added; when reached from onDeviceInfoChanged, the view is left with no
            // children.
            LogUtils2.logCtrlDebug("ComposeView", "update iBlockViews error !  iCompose :" + compose);
        }
    }

    @Override public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /** layout child View according to relativePercent */
    @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Sizes come from this view's own bounds, so child positions are relative to its top-left
        // corner.
        int parentWidth = r - l;
        int parentHeight = b - t;
        int childCount = getChildCount();
        StringBuffer debugBuffer = new StringBuffer("layoutBlockViewChildren");
        debugBuffer.append(", w = " + parentWidth);
        debugBuffer.append(", h = " + parentHeight);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null) {
                final int width = child.getMeasuredWidth();
                final int height = child.getMeasuredHeight();
                BlockLayoutParams layoutParams = (BlockLayoutParams) child.getLayoutParams();
                // Example: parent width 1080, xPercent 0.5 and leftMargin 16 give childL = 540 +
                // 16 = 556; the int cast drops any fraction.
                int childL = (int) (parentWidth * layoutParams.getBlock().getXPercent())
                        + layoutParams.leftMargin;
                // Right and bottom come from the measured size, so margins shift a child but do
                // not shrink it.
                int childR = childL + width;
                int childT = (int) (parentHeight * layoutParams.getBlock().getYPercent())
                        + layoutParams.topMargin;
                int childB = childT + height;
                // Children already at their computed place are not laid out again, unless they
                // requested layout.
                if (child.isLayoutRequested() || !(child.getLeft() == childL && child.getTop() == childT
                        && child.getRight() == childR && child.getBottom() == childB)) {
                    debugBuffer.append(" | child = " + child);
                    debugBuffer.append(" , l = " + childL);
                    debugBuffer.append(" , t = " + childT);
                    debugBuffer.append(" , r = " + childR);
                    debugBuffer.append(" , b = " + childB);
                    child.layout(childL, childT, childR, childB);
                }
            }
        }
        // The whole pass is logged as one line.
        LogUtils2.logCtrlDebug("ComposeView", debugBuffer.toString());
        debugBuffer.setLength(0);
    }

    /** measure child View according to relativePercent */
    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            BlockLayoutParams layoutParams = (BlockLayoutParams) child.getLayoutParams();
            // Only the size part of the spec is used and its mode is ignored; example: width 1080
            // and widthPercent 0.25 give 270, which is written back into the params, replacing any
            // earlier width.
            layoutParams.width = (int) (parentWidth * layoutParams.getBlock().getWidthPercent());
            layoutParams.height = (int) (parentHeight * layoutParams.getBlock().getHeightPercent());
            // A non-negative child size yields an EXACTLY spec, so each child is held to its
            // computed share; padding is passed as 0 and is not subtracted.
            int widthMeasure = ViewGroup.getChildMeasureSpec(widthMeasureSpec, 0, layoutParams.width);
            int heightMeasure = ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, layoutParams.height);
            child.measure(widthMeasure, heightMeasure);
        }
        // This view takes the full sizes it was offered, whatever the spec modes.
        setMeasuredDimension(parentWidth, parentHeight);
    }
}
