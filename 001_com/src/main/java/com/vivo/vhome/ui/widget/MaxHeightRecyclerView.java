/*
 * Provides a RecyclerView whose height can be capped from XML. The cap is read once from the
 * MaxHeightView styleable, and onMeasure swaps in an AT_MOST spec when the parent would allow more
 * than the cap.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * The cap in pixels. It stays 0 when the attribute is absent, and getLayoutDimension gives a
     * negative value for match_parent or wrap_content. Both cases leave the height uncapped.
     */
    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        maxHeight = array.getLayoutDimension(0, maxHeight);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightMeasuredSpec = heightMeasureSpec;
        // An UNSPECIFIED spec, as a scrolling parent gives, has no bound of its own, so it is
        // capped too. A parent spec of 400px under a 600px cap passes through unchanged.
        if (maxHeight > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > maxHeight)) {
            // Replaces the parent's spec, EXACTLY included, when it allows more than maxHeight, so
            // the list is at most maxHeight tall, for example 600px, and can be shorter.
            newHeightMeasuredSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasuredSpec);
    }
}
