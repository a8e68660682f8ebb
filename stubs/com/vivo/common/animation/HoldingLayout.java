package com.vivo.common.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the platform's HoldingLayout (a framework add-on of the device's ROM that no
 * registry serves): the layout the toolbar's holding view extends, a plain vertical layout here.
 */
public class HoldingLayout extends LinearLayout {

    public HoldingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
