/*
 * A ListView that reports the full height of all its rows instead of scrolling, for use inside
 * another scrolling parent.
 */
package com.vivo.agentsdk.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 使其能够自适应高度
 */

public class CustomChildListView extends ListView {
    public CustomChildListView(Context context) {
        super(context);
    }

    public CustomChildListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomChildListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomChildListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size the 30 size bits of a MeasureSpec can hold.
        // With AT_MOST, ListView measures every item and takes their total height, whatever height
        // the parent offered.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
