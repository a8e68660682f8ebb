/*
 * A FrameLayout that caps its measured width and height at optional maximums read from
 * android:maxWidth and android:maxHeight. It measures once normally. Only when a side exceeds its
 * cap does it measure again with that side fixed to the cap, so children are laid out within the
 * limited size.
 */
package com.vivo.hybrid.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.hybrid.common.R;

public class WidthHeightLimitableFrameLayout extends FrameLayout {

    /**
     * Zero or less means no limit; both values are read from the style in pixels and default to 0.
     */
    private int mMaxWidth;
    private int mMaxHeight;

    public WidthHeightLimitableFrameLayout(Context context) {
        this(context, null);
    }

    public WidthHeightLimitableFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidthHeightLimitableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.WidthHeightLimitableFrameLayout, defStyle, 0);
        mMaxWidth = a.getDimensionPixelSize(R.styleable.WidthHeightLimitableFrameLayout_android_maxWidth, 0);
        mMaxHeight = a.getDimensionPixelSize(R.styleable.WidthHeightLimitableFrameLayout_android_maxHeight, 0);
        a.recycle();
    }

    /**
     * Returns the maximum allowed width for this view.
     */
    public int getMaximumWidth() {
        return mMaxWidth;
    }

    /**
     * Requests layout only when the value really changes.
     */
    public void setMaximumWidth(int maximumWidth) {
        if (mMaxWidth != maximumWidth) {
            mMaxWidth = maximumWidth;
            requestLayout();
        }
    }

    /**
     * Returns the maximum allowed height for this view.
     */
    public int getMaximumHeight() {
        return mMaxHeight;
    }

    public void setMaximumHeight(int maximumHeight) {
        if (mMaxHeight != maximumHeight) {
            mMaxHeight = maximumHeight;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures with the parent's specs, and its results decide whether a cap
        // applies.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        boolean changed = false;

        if (mMaxWidth > 0 && w > mMaxWidth) {
            w = mMaxWidth;
            // E.g. a cap of 300 with a measured width of 500 measures again with EXACTLY 300, so
            // children see the capped width.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
            changed = true;
        }
        if (mMaxHeight > 0 && h > mMaxHeight) {
            h = mMaxHeight;
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
            changed = true;
        }

        // When no cap is exceeded, the first measurement stands.
        if (changed) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
