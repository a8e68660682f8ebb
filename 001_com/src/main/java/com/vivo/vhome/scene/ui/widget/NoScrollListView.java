/*
 * ListView that measures to its full content height instead of scrolling.
 */
package com.vivo.vhome.scene.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自定义高度自适应ListView
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 自定义一个高度值，注意一定要写为 Integer.MAX_VALUE >> 2
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // MeasureSpec keeps its mode in the top two bits, so the size is shifted to fit, and
        // AT_MOST lets every row be measured.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
