/*
 * A deprecated number picker that adds no behaviour of its own: each of its three constructors
 * passes its arguments unchanged to ScrollNumberPicker.
 */
package com.vivo.common.widget;

import android.content.Context;
import android.util.AttributeSet;

@Deprecated
public class GeliScrollNumberPicker extends ScrollNumberPicker{
    public GeliScrollNumberPicker(Context context) {
        super(context);
    }

    public GeliScrollNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeliScrollNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }
}
