/*
 * Arranges BlockItem children in one of two layouts, chosen by the responsive state. The phone
 * layout is a single vertical stack ordered by each child's phone index. The pad layout has two
 * columns: each child's pad column picks left or right, and its pad index orders it within that
 * column. onDeviceInfoChanged stores the new state and requests layout, and both onMeasure and
 * onLayout read responsiveState to pick the same branch. onMeasure sizes each child as a
 * percentage of the incoming size, and when a dimension is not EXACTLY it derives the container
 * size from the measured children. onLayout then positions children by their measured sizes and
 * margins, recording the left column's width so the right column can start after it.
 */
package com.vivo.rxui.view.blockview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.responsivecore.DeviceInfo2;
import com.vivo.responsivecore.DeviceInfoListener;
import com.vivo.rxui.util.LogUtils2;

import java.util.ArrayList;

/**
 * Registered as a DeviceInfoListener so responsive changes trigger a new layout pass; only
 * BlockItem children are accepted.
 */
public class BlockView extends ViewGroup implements DeviceInfoListener {

    private static final String TAG = "BlockView";

    /**
     * 当前布局样式，默认 phone
     */
    public String layoutStyle = "phone";

    /**
     * Sets the shape of the two-column size in calculatePadSize. "left" and "right" put the first
     * child beside a stack of the others, "horizontal" puts it beside a row of the others, and
     * "vertical" puts it above a stack of the others. Any other value makes calculatePadSize throw
     * a RuntimeException once there are children.
     */
    public String padMode = "left";

    /**
     * Changed through setPadFirstPercent, which only accepts values strictly between 0 and 100.
     */
    public int padFirstPercent;

    /**
     * 当前响应式状态
     */
    public DeviceInfo2 responsiveState = null;

    /**
     * Right edge of the left column, right margin included. The pad branch of onLayout sets it,
     * and it becomes the x origin of the right column. It stays 0 until a pad layout runs, and the
     * phone branch leaves it unchanged.
     */
    public int leftColumnWidth = 0;

    public BlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses the same test as onMeasure: if any of the low four bits of getResponsiveState() is set,
     * the single-column branch runs. Both passes agree as long as responsiveState does not change
     * between them.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtils2.debugLog(TAG, "step2 onLayout layoutStyle=" + layoutStyle);
        boolean isPhoneState = (responsiveState.getResponsiveState() & 0xF) > 0;
        if (isPhoneState) {
            final int childCount = getChildCount();
            int lastBottom = 0;
            // For each slot i from 0 to childCount-1, the inner scan picks the first child, in
            // child order, whose phone index equals i. A child whose index is outside that range,
            // or repeats an earlier match, is never laid out. Scanning every child for every slot
            // makes this quadratic in the child count.
            for (int i = 0; i < childCount; i++) {
                View child = null;
                for (int j = 0; j < getChildCount(); j++) {
                    View childView = getChildAt(j);
                    BlockItemLayoutParams blockItemLayoutParams =
                            (BlockItemLayoutParams) childView.getLayoutParams();
                    if (i == blockItemLayoutParams.getPhoneIndex()) {
                        child = childView;
                        break;
                    }
                }
                if (child != null) {
                    int measuredWidth = child.getMeasuredWidth();
                    int measuredHeight = child.getMeasuredHeight();
                    ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                    int left = ((MarginLayoutParams) layoutParams).leftMargin;
                    // Children stack top to bottom, each starting below the previous bottom plus
                    // its own top margin. For example, a first child 300 tall with a bottom margin
                    // of 16 puts the next child's top at 316 plus that child's top margin. Only
                    // the left margin offsets x.
                    int top = lastBottom + ((MarginLayoutParams) layoutParams).topMargin;
                    int right = left + measuredWidth;
                    int bottom = top + measuredHeight;
                    child.layout(left, top, right, bottom);
                    lastBottom = bottom + ((MarginLayoutParams) layoutParams).bottomMargin;
                }
            }
        } else {
            // A child whose pad column is neither 1 nor 2 goes into neither list and is not laid
            // out in this branch.
            ArrayList<View> leftChildList = new ArrayList<>();
            ArrayList<View> rightChildList = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                if (childView != null) {
                    BlockItemLayoutParams blockItemLayoutParams =
                            (BlockItemLayoutParams) childView.getLayoutParams();
                    if (blockItemLayoutParams.getPadColumn() == 1) {
                        leftChildList.add(childView);
                    } else if (blockItemLayoutParams.getPadColumn() == 2) {
                        rightChildList.add(childView);
                    }
                }
            }
            int lastLeftBottom = 0;
            int lastRightBottom = 0;
            // Reset on every pad layout so that a narrower left column is not held at the width of
            // an earlier pass.
            leftColumnWidth = 0;
            // Left column: slot i takes the child in this list whose pad index equals i and stacks
            // it like the phone branch does. Pad indexes are matched only within each list, so
            // each column numbers its children from 0 on its own.
            for (int i = 0; i < getChildCount(); i++) {
                View child = findChild(i, leftChildList, false);
                if (child != null) {
                    BlockItemLayoutParams blockItemLayoutParams =
                            (BlockItemLayoutParams) child.getLayoutParams();
                    if (blockItemLayoutParams.getPadColumn() == 1) {
                        int measuredWidth = child.getMeasuredWidth();
                        int measuredHeight = child.getMeasuredHeight();
                        int left = blockItemLayoutParams.leftMargin;
                        int top = lastLeftBottom + blockItemLayoutParams.topMargin;
                        int right = left + measuredWidth;
                        int bottom = top + measuredHeight;
                        // The right column starts after the widest left-column child, margins
                        // included.
                        leftColumnWidth = Math.max(
                                blockItemLayoutParams.rightMargin + right, leftColumnWidth);
                        child.layout(left, top, right, bottom);
                        lastLeftBottom = bottom + blockItemLayoutParams.bottomMargin ;
                    }
                }
            }
            // This must run after the left loop, because every right child's x depends on the
            // final leftColumnWidth. For example, left children whose right edge is 400 with a
            // right margin of 24 give 424, so a right child with a left margin of 16 starts at
            // x=440. The right column keeps its own vertical cursor, starting at 0.
            for (int i = 0; i < getChildCount(); i++) {
                View child = findChild(i, rightChildList, false);
                if (child != null) {
                    int measuredWidth = child.getMeasuredWidth();
                    int measuredHeight = child.getMeasuredHeight();
                    BlockItemLayoutParams blockItemLayoutParams =
                            (BlockItemLayoutParams) child.getLayoutParams();
                    if (blockItemLayoutParams.getPadColumn() == 2) {
                        int left = leftColumnWidth + blockItemLayoutParams.leftMargin;
                        int top = lastRightBottom + blockItemLayoutParams.topMargin;
                        int right = left + measuredWidth;
                        int bottom = top + measuredHeight;
                        LogUtils2.debugLog(TAG, "step2 onLayout view["+ i + "] layoutPadLeft childLeft="
                            + left + " ,childTop=" + top + ", childRight=" + right
                            + ", childBottom=" + bottom);
                        child.layout(left, top, right, bottom);
                        lastRightBottom = bottom + blockItemLayoutParams.bottomMargin;
                    }
                }
            }
        }
    }

    /**
     * Returns the first view in childList whose phone index (usePhoneIndex true) or pad index
     * (false) equals index, or null if none matches. Null entries are skipped. Each view's params
     * must be BlockItemLayoutParams, or the cast throws.
     */
    public final View findChild(int index, ArrayList<View> childList, boolean usePhoneIndex) {
        for (int i = 0; i < childList.size(); i++) {
            View view = childList.get(i);
            if (view != null) {
                BlockItemLayoutParams itemLayoutParams = (BlockItemLayoutParams) view.getLayoutParams();
                if (index == (usePhoneIndex ? itemLayoutParams.getPhoneIndex() : itemLayoutParams.getPadIndex())) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Children are measured first, because calculatePhoneSize and calculatePadSize read their
     * measured sizes to size the container.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        LogUtils2.debugLog(TAG, "step1 onMeasure sizeWidth=" + sizeWidth + ", sizeHeight="
                + sizeHeight + ", layoutStyle=" + layoutStyle);
        int calculatedWidth;
        int calculatedHeight;
        boolean phoneState =
                (responsiveState.getResponsiveState() & 0xF) > 0;
        if (phoneState) {
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                BlockItemLayoutParams blockItemLayoutParams =
                        (BlockItemLayoutParams) child.getLayoutParams();
                //按照百分比计算单个子元素的宽 高
                int childWidth = (int) (sizeWidth * (blockItemLayoutParams.getPhoneWidthPercent() * 1.0f / 100));
                // The size is a percent of the incoming spec size, truncated toward zero. For
                // example, width 1080 at 45 percent gives (int)(1080 * 0.45) = 486. If the spec
                // size is 0, every child gets 0.
                int childHeight = (int) (sizeHeight * (blockItemLayoutParams.getPhoneHeightPercent() * 1.0f / 100));
                // The computed size overwrites any width or height already on the child's params.
                // Because the value is never negative, getChildMeasureSpec turns it into an
                // EXACTLY spec of that size whatever the parent's mode. Padding is passed as 0, so
                // the container's padding is not subtracted.
                blockItemLayoutParams.width = childWidth;
                blockItemLayoutParams.height = childHeight;
                final int childLayoutParamsWidth = blockItemLayoutParams.width;
                final int childLayoutParamsHeight = blockItemLayoutParams.height;
                //让单个子元素进行测量
                child.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec, 0,
                        childLayoutParamsWidth), ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                        0, childLayoutParamsHeight));
            }
        } else {
            // 更新子View的xml中相对于container view的xml中的百分比，计算实际宽高
            final int childCount = getChildCount();
            LogUtils2.debugLog(TAG, "step1 onMeasure updateItemsWH childCount=" + childCount
                + ", totalWidth=" + sizeWidth + ", totalHeight=" + sizeHeight);
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                BlockItemLayoutParams blockItemLayoutParams =
                        (BlockItemLayoutParams) child.getLayoutParams();
                //按照百分比计算单个子元素的宽 高
                int childWidth = (int) (sizeWidth * (blockItemLayoutParams.getPadWidthPercent() * 1.0f / 100));
                // Same percent rule as the phone branch, using the pad percentages instead. A
                // percent of 0 measures the child at 0 in that dimension.
                int childHeight = (int) (sizeHeight * (blockItemLayoutParams.getPadHeightPercent() * 1.0f / 100));
                blockItemLayoutParams.width = childWidth;
                blockItemLayoutParams.height = childHeight;
                final int childLayoutParamsWidth = blockItemLayoutParams.width;
                final int childLayoutParamsHeight = blockItemLayoutParams.height;
                //让单个子元素进行测量
                child.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec, 0,
                        childLayoutParamsWidth), ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                        0, childLayoutParamsHeight));
            }

        }

        if (widthMode == MeasureSpec.EXACTLY) {
            calculatedWidth = sizeWidth;
            LogUtils2.debugLog(TAG, "step1 onMeasure widthMode = MeasureSpec.EXACTLY " +
                    "sizeWidth=" + sizeWidth);
        } else {
            // Both helpers return (height, width), so the width is read from second. When neither
            // dimension is EXACTLY, the helper runs twice, once for each dimension.
            Pair<Integer, Integer> pair = phoneState ? calculatePhoneSize() : calculatePadSize();
            calculatedWidth = pair.second;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            calculatedHeight = sizeHeight;
            LogUtils2.debugLog(TAG, "step1 onMeasure heightMode = MeasureSpec.EXACTLY " +
                    "sizeHeight=" + sizeHeight);
        } else {
            Pair<Integer, Integer> pair = phoneState ? calculatePhoneSize() : calculatePadSize();
            // first holds the height.
            calculatedHeight = pair.first;
        }

        LogUtils2.debugLog(TAG, "step1 onMeasure calculatedWidth=" + calculatedWidth +
                " ,calculatedHeight=" + calculatedHeight);
        setMeasuredDimension(calculatedWidth, calculatedHeight);
    }

    /**
     * 根据padMode计算双列时的总宽 高
     */
    public final Pair<Integer, Integer> calculatePadSize() {
        // Child 0 is treated as the first block, and the remaining children form a second group
        // whose shape padMode sets. Child order decides this, not the pad column or pad index. The
        // result is (height, width), both 0 when there are no children.
        LogUtils2.debugLog(TAG, "step1 onMeasure calculatePadHW");
        int calculatedWidth;
        int calculatedHeight;
        final int childCount = getChildCount();
        int leftColumnWidth = 0;
        int leftColumnHeight = 0;
        int rightColumnWidth = 0;
        int rightColumnHeight = 0;
        int totalWidth = 0;
        int totalHeight = 0;
        MarginLayoutParams firstChildLayoutParams = null;
        // The first child's size and margins are kept apart from the rest. Its params are read
        // only when childCount is above 0, which the final branch checks again.
        if (childCount > 0) {
            View firstChild = getChildAt(0);
            totalWidth = firstChild.getMeasuredWidth();
            totalHeight = firstChild.getMeasuredHeight();
            firstChildLayoutParams = (MarginLayoutParams) firstChild.getLayoutParams();
        }
        if (childCount > 1) {
            for (int i = 1; i < childCount; i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                MarginLayoutParams childLayoutParams =
                        (MarginLayoutParams) child.getLayoutParams();
                // "left", "right" and "vertical" all stack the remaining children, taking the
                // widest outer width and summing the outer heights. "horizontal" lays them in a
                // row, summing widths and taking the tallest height. An unknown mode throws here
                // only with two or more children; with exactly one child, the branch below throws
                // instead.
                if (TextUtils.equals(padMode, "left") || TextUtils.equals(padMode, "right")) {
                    leftColumnWidth = Math.max(leftColumnWidth,
                            childWidth + childLayoutParams.leftMargin +
                                    childLayoutParams.rightMargin);
                    leftColumnHeight += childHeight + childLayoutParams.topMargin +
                            childLayoutParams.bottomMargin;
                } else if (TextUtils.equals(padMode, "horizontal")) {
                    rightColumnWidth += childWidth + childLayoutParams.leftMargin +
                            childLayoutParams.rightMargin;
                    rightColumnHeight = Math.max(rightColumnHeight,
                            childHeight + childLayoutParams.topMargin + childLayoutParams.bottomMargin);
                } else if (TextUtils.equals(padMode, "vertical")) {
                    leftColumnWidth = Math.max(leftColumnWidth,
                            childWidth + childLayoutParams.leftMargin +
                                    childLayoutParams.rightMargin);
                    leftColumnHeight += childHeight + childLayoutParams.topMargin +
                            childLayoutParams.bottomMargin;
                } else {
                    throw new RuntimeException("BlockView attr padMode value error.");
                }
            }
        }
        if (childCount > 0) {
            // Worked example for "left": a first child 400x800 and two others 300x400, all margins
            // 0. The loop gives a group 300 wide and 800 tall, so the width is 400 + 300 = 700 and
            // the height is max(800, 800) = 800. "vertical" with the same children gives a width
            // of max(400, 300) = 400 and a height of 800 + 800 = 1600.
            if (TextUtils.equals(padMode, "left") || TextUtils.equals(padMode, "right")) {
                calculatedWidth = totalWidth + firstChildLayoutParams.leftMargin +
                        firstChildLayoutParams.rightMargin + leftColumnWidth;
                calculatedHeight = Math.max(totalHeight + firstChildLayoutParams.topMargin +
                        firstChildLayoutParams.bottomMargin, leftColumnHeight);
            } else if (TextUtils.equals(padMode, "horizontal")) {
                calculatedWidth = totalWidth + firstChildLayoutParams.leftMargin +
                        firstChildLayoutParams.rightMargin + rightColumnWidth;
                calculatedHeight = Math.max(totalHeight + firstChildLayoutParams.topMargin +
                        firstChildLayoutParams.bottomMargin, rightColumnHeight);
            } else if (TextUtils.equals(padMode, "vertical")) {
                calculatedWidth = Math.max(totalWidth + firstChildLayoutParams.leftMargin +
                        firstChildLayoutParams.rightMargin, leftColumnWidth);
                calculatedHeight = totalHeight + firstChildLayoutParams.topMargin +
                        firstChildLayoutParams.bottomMargin + leftColumnHeight;
            } else {
                throw new RuntimeException("BlockView attr padMode value error.");
            }
        } else {
            calculatedWidth = 0;
            calculatedHeight = 0;
        }
        // Height comes first and width second, matching calculatePhoneSize and the reads in
        // onMeasure.
        return new Pair<Integer, Integer>(calculatedHeight, calculatedWidth);
    }

    /**
     * 计算单列时的总宽 高
     */
    public final Pair<Integer, Integer> calculatePhoneSize() {
        // Single column: the width is the widest child plus its horizontal margins, and the height
        // is the sum of every child's height plus vertical margins. For example, children 1080x300
        // and 1080x500, the second with a top margin of 20, give 1080 wide and 820 tall. The
        // result is (height, width), and both are 0 with no children.
        LogUtils2.debugLog(TAG, "step1 onMeasure calculatePhoneHW");
        int calculatedWidth;
        int calculatedHeight;
        final int childCount = getChildCount();
        int totalWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            MarginLayoutParams childLayoutParams =
                    (MarginLayoutParams) child.getLayoutParams();
            totalWidth = Math.max(totalWidth, childWidth + childLayoutParams.leftMargin +
                    childLayoutParams.rightMargin);
            totalHeight += childHeight + childLayoutParams.topMargin + childLayoutParams.bottomMargin;
        }
        calculatedWidth = totalWidth;
        calculatedHeight = totalHeight;
        return new Pair<Integer, Integer>(calculatedHeight, calculatedWidth);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Ignores the passed state and re-reads it from the context through getDeviceInfo2. It then
     * requests layout so the next measure and layout pass picks the phone or pad branch from the
     * new value.
     */
    @Override
    public void onDeviceInfoChanged(DeviceInfo2 currentState) {
        //保存当前状态
        this.responsiveState = getDeviceInfo2(getContext());
        //请求重新测量
        requestLayout();
    }

    /**
     * Uses the params stored on the BlockItem itself and forwards them to the two-argument
     * overload. That overload rejects params that are null or not BlockItemLayoutParams, so
     * setBlockItemLayoutParams must be called before the item is added.
     */
    @Override
    public void addView(View child) {
        if (!(child instanceof BlockItem)) {
            throw new IllegalArgumentException(
                    "BlockView only accept BlockItem as child view");
        }
        BlockItem blockItem = (BlockItem) child;
        addView(child, blockItem.getBlockItemLayoutParams());
    }

    /**
     * A child added through this overload must be a BlockItem with BlockItemLayoutParams, because
     * measure and layout cast every child's params to that type.
     */
    @Override
    public void addView(View child, LayoutParams params) {
        if (!(child instanceof BlockItem) || !(params instanceof BlockItemLayoutParams)) {
            throw new IllegalArgumentException(
                    "BlockView only accept BlockItem as child view and" +
                            " BlockItemLayoutParams as layoutParams");
        }
        super.addView(child, params);
    }

    /**
     * Setting the current value again does nothing, and values outside 1 to 99 are dropped without
     * an error. An accepted change requests a new layout.
     */
    public void setPadFirstPercent(int newPadFirstPercent) {
        if (padFirstPercent == newPadFirstPercent) {
            return;
        }
        if (newPadFirstPercent > 0 && newPadFirstPercent < 100) {
            this.padFirstPercent = newPadFirstPercent;
            LogUtils2.debugLog(TAG, "setPadFirstPercent newPadFirstPercent=" + newPadFirstPercent);
            requestLayout();
        }
    }
}
