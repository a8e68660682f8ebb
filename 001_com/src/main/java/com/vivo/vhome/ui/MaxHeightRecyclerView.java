/*
 * A RecyclerView that caps its measured height at a maxHeight read from the MaxHeightView
 * styleable; a maxHeight of zero or less leaves measuring unchanged.
 */
package com.vivo.vhome.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;

public class MaxHeightRecyclerView extends RecyclerView {
    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, final AttributeSet attrs) {
        TypedArray typeArr = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        // Index 0 of the styleable is read as a layout dimension, defaulting to the field's
        // current 0 when absent, so no cap applies; match_parent or wrap_content come back
        // negative and also turn the cap off.
        maxHeight = typeArr.getLayoutDimension(0, maxHeight);
        typeArr.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // An UNSPECIFIED parent spec is capped too, so the list cannot report more than maxHeight
        // when the parent sets no limit.
        if (maxHeight > 0 && (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightSpec) > maxHeight)) {
            // The parent's height spec is replaced only when it allows more than maxHeight. With
            // maxHeight 300, a parent offering exactly 800 becomes "at most 300"; exactly 200 stays.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
