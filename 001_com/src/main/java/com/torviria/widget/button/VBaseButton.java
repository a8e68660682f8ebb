package com.torviria.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A plain button whose text color a ButtonHelper adapts to the system colors; fromUser tells
 * whether the app or the helper sets it.
 */
public class VBaseButton extends Button {
    public VBaseButton(Context context) {
        super(context);
    }

    public VBaseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextColor(int color, boolean fromUser) {
        setTextColor(ColorStateList.valueOf(color), fromUser);
    }

    public void setTextColor(ColorStateList colors, boolean fromUser) {
        super.setTextColor(colors);
    }
}
