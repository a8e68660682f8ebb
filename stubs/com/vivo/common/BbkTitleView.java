package com.vivo.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the device maker's framework title view (a platform add-on that no registry
 * serves): the view type that the screens look up their title bar as.
 */
public class BbkTitleView extends LinearLayout {

    public BbkTitleView(Context context) {
        super(context);
    }

    public BbkTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
