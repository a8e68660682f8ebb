package com.vivo.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.timepicker.VScrollNumberPicker;

/**
 * Stand-in for the platform's ScrollNumberPicker (a framework add-on of the device's ROM that no
 * registry serves): the toolkit's own scroll number picker under the platform's name.
 */
public class ScrollNumberPicker extends VScrollNumberPicker {

    public ScrollNumberPicker(Context context) {
        super(context);
    }

    public ScrollNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
