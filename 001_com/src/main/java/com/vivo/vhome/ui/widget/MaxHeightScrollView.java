/*
 * Provides a ScrollView that never measures taller than a maximum height. The height comes from
 * XML, or is half the screen height when the attribute is unset, and every measure pass replaces
 * the height spec with that cap.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.ScreenUtils2;

public class MaxHeightScrollView extends ScrollView {

    private int maxHeight;

    /**
     * Only the XML constructor exists, so attrs are always passed to readAttributes.
     */
    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        maxHeight = array.getLayoutDimension(0, maxHeight);
        array.recycle();

        // 未配置时默认为屏幕高度的一半
        if (maxHeight == 0) {
            int screenHeight = ScreenUtils2.getScreenHeight(getContext());
            this.maxHeight = screenHeight / 2;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightMeasuredSpec = heightMeasureSpec;
        // With a positive cap the parent's spec is dropped entirely. An EXACTLY 300px spec under a
        // 1200px cap becomes AT_MOST 1200px.
        if (maxHeight > 0) {
            newHeightMeasuredSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasuredSpec);
    }
}
