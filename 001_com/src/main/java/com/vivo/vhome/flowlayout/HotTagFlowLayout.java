package com.vivo.vhome.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tag layout of the store search's hot words; it lays out and reports clicks as
 * TagFlowLayout does.
 */
public class HotTagFlowLayout extends TagFlowLayout {

    public HotTagFlowLayout(Context context) {
        super(context);
    }

    public HotTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotTagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
