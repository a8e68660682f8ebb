/*
 * Lays out tag-like children left to right and starts a new row when the next child would go past
 * the content width. It can also fill itself with clickable label TextViews built from a list.
 * setData may shuffle the list, then inflates one label per item until its width estimate would
 * start a fourth row, and gives each label a listener that receives the item. onMeasure adds up
 * row widths and heights to size the group. onLayout groups the children into rows and rowHeights
 * again and places them row by row from the top-left padding. Children must use
 * MarginLayoutParams.
 */
package com.vivo.agentsdk.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.util.DensityUtil;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * @ClassName: FlowLayout
 * @Description: 自适应布局
 */

public class FlowLayout extends ViewGroup {

    /**
     * 横向之间间距
     */
    private static final int VERTICAL_SPACE = 5;

    // 内容子view行数组
    private List<List<View>> rows = new ArrayList<>();
    // 行的高度数组
    private List<Integer> rowHeights = new ArrayList<>();
    // 所有标签数据
    private List<Object> labels = new ArrayList<>();

    private final String logTag = "SearchFlowLayout";
    private LayoutInflater inflater;

    private int labelType;

    public static int MODE_SINGLE = 1;
    public static int MODE_MULTI = 2;


    /**
     * Delegates to the three-argument constructor, which already sets inflater.
     */
    public FlowLayout(Context context) {
        this(context, null);
        inflater = LayoutInflater.from(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        inflater = LayoutInflater.from(context);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 本ViewGroup宽的大小和模式
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);

        // 本ViewGroup高的大小和模式
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;

        // 单行行宽
        int lineWidth = 0;
        // 单行高度（取该行某个子view的长度值最大，作为高度值）
        int lineHeight = 0;
        int childCount = getChildCount();
        // Example: a content width of 300 with children 120, 120 and 100 wide including margins.
        // 120 + 120 = 240 fits; 240 + 100 = 340 does not, so row one is 240 wide and the 100-wide
        // child starts row two. The result is width 240 and a height equal to both row heights
        // added together.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // measureChild takes off only this group's padding, not the child's margins, so
            // margins are added to the measured size by hand below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The cast throws unless the child has MarginLayoutParams. Labels inflated in setData
            // with this group as root get them from generateLayoutParams.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // 如果当前的行宽，与下一个childview的宽之和大于该layout的宽
            if (lineWidth + childWidth > specWidth - getPaddingLeft() - getPaddingRight()) {
                // 此时，下一个子view在下一行
                width = Math.max(width, lineWidth);
                height += lineHeight;//该行结束时的长度加上下一行的高，即总高度

                //把空出来的部分填充
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                // 否则继续加到上一行
                // 行宽增加
                lineWidth += childWidth;
                // 行高取当前子view和下一个子view中最高的那个
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // 最后一个子view时，把最后一行计入宽高
            if (i == childCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }
        // 如果specModeWidth不是EXACTLY,此时该ViewGroup的宽度就是子view的宽度
        if (specModeWidth != MeasureSpec.EXACTLY) {
            specWidth = width + getPaddingLeft() + getPaddingRight();
        }
        // Height is likewise the sum of the row heights plus vertical padding. With no children
        // both sums stay 0, so the group measures as just its padding unless the spec is EXACTLY.
        if (specModeHeight != MeasureSpec.EXACTLY) {
            height = height + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(specWidth, specModeHeight == MeasureSpec.EXACTLY ? specHeight : height);
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // rows and rowHeights are rebuilt on every layout pass, so they always follow the current
        // children.
        rows.clear();
        rowHeights.clear();
        int width = getWidth();
        // 当前行已占用的宽度
        int lineWidth = 0;
        int lineHeight = 0;
        // 记录的是单行的内容子View
        List<View> lineViews = new ArrayList<>();
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // 换行时候
            if (childWidth + lineWidth + lp.leftMargin
                    + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                // Closes the current row with its height. If the very first child is too wide, an
                // empty row of height 0 is stored before it.
                rowHeights.add(lineHeight);
                // 新起一行
                rows.add(lineViews);

                lineWidth = 0;//重置行宽
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                //重新开启list
                lineViews = new ArrayList<>();
            }
            // A child wider than the whole row still goes on a row by itself and sticks out past
            // the right edge.
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
            lineViews.add(child);
        }
        // 处理最后一行
        rowHeights.add(lineHeight);
        // The last row is never closed inside the loop, so it is stored here; with no children
        // this adds one empty row.
        rows.add(lineViews);


        // Placement goes through the rows from top to bottom, moving left by each child's width
        // plus margins and top by the stored row height.
        int left = getPaddingLeft();
        int top = getPaddingTop();

        int lineNum = rows.size();
        for (int i = 0; i < lineNum; i++) {
            // 当前行的views和高度
            lineViews = rows.get(i);
            lineHeight = rowHeights.get(i);

            // 遍历当前行所有的view
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // GONE children are skipped here but were still counted in the row width and
                // height above.
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + lp.rightMargin
                        + lp.leftMargin;
            }
            left = getPaddingLeft();
            top += lineHeight;
        }

    }

    /**
     * Gives XML children and views inflated with this group as root margin-aware params, which the
     * casts in onMeasure and onLayout need.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }


    /**
     * Picks min(k, size) items without repeats: it chooses a random index in a copy, takes that
     * item and removes it, so the caller's list is not changed. Example: 5 items and k 3 give 3
     * distinct items. With k equal to the list size, as setData calls it, the result is a random
     * ordering. Returns null when ListUtils reports the list empty.
     */
    private List<Object> randomSample(List<Object> list, int k) {
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        List<Object> source = new ArrayList<>();
        source.addAll(list);
        List<Object> dest = new ArrayList<>();
        Random random = new Random();
        int r;
        if (source.size() >= k) {
            for (int i = 0; i < k; i++) {
                r = random.nextInt(source.size());
                dest.add(source.get(r));
                source.remove(r);
            }
        } else {
            int length = source.size();
            for (int i = 0; i < length; i++) {
                r = random.nextInt(source.size());
                dest.add(source.get(r));
                source.remove(r);
            }
        }
        source.clear();
        return dest;
    }

    public void setData(final List mKeywords, boolean needRandom, final OnLabelClickListener listener) {
        if (ListUtils.isEmpty(mKeywords)) {
            LogUtils2.logVerbose(logTag, "setData null");
            return;
        }

        // Fills only an empty layout. Once children exist, later calls return without changes, so
        // the children have to be removed before the labels can be filled again.
        if (getChildCount() > 0) {
            return;
        }

        labels.clear();
        if (needRandom) {
            List<Object> list = randomSample(mKeywords, mKeywords.size());
            if (list != null) {
                labels.addAll(list);
            }
        } else {
            labels.addAll(mKeywords);
        }
        // The row budget is the full screen width minus this view's padding, not the view's
        // measured width.
        int maxW = getContext().getResources().getDisplayMetrics().widthPixels - getPaddingLeft() - getPaddingRight();
        int row = 1;
        // Each label's width is estimated as its text width plus its own horizontal padding plus
        // VERTICAL_SPACE dp, in pixels, on each side.
        int VERTICAL_SPACE_PX = DensityUtil.dip2px(getContext(), VERTICAL_SPACE);
        int w = 0;
        for (Object text : labels) {
            TextView tv = (TextView) inflater.inflate(R.layout.scenic_label_item, this, false);
            tv.setText(text.toString());
            // The original item is kept as the tag, so the click listener receives the data object
            // rather than its text.
            tv.setTag(text);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener, clicks do nothing.
                    if (listener != null) {
                        listener.onLabelClick(v.getTag());
                    }
                }
            });
            int textW = (int) (tv.getPaint().measureText(text.toString()) + tv.getPaddingLeft() + tv.getPaddingRight() + VERTICAL_SPACE_PX * 2);
            w += textW;
            // Example: a 1000 px budget and labels estimated at 400, 400 and 300. The running
            // total goes 400, 800, then 1100 > 1000, which starts row 2. Once row reaches 4, the
            // loop stops before adding that label, so at most three estimated rows are filled.
            if (w > maxW) {
                row++;
                // The new row's running width starts with this label plus one extra spacing.
                w = textW + VERTICAL_SPACE_PX;
                if (row == 4) {
                    break;
                }
            }
            addView(tv);
        }
    }

    public void setmLabelType(int labelType) {
        this.labelType = labelType;
    }

    public interface OnLabelClickListener {
        void onLabelClick(Object key);
    }
}
