package com.vivo.vhome.ui.widget.funtouch;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.timepicker.VScrollNumberPicker;

/**
 * The toolkit's scroll picker, filled with a list of value texts.
 */
public class ScrollNumberPicker extends VScrollNumberPicker {

    public ScrollNumberPicker(Context context) {
        super(context);
    }

    public ScrollNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRanges(String[] ranges, int maxVisible) {
        setDisplayValues(ranges, maxVisible);
    }
}
