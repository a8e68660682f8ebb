/*
 * Stand-in for com.vivo.vivowidget.AnimButton of the phone maker's system widgets (not served by
 * any registry): a plain button; the maker's press animation is the system's part.
 */
package com.vivo.vivowidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AnimButton extends Button {
    public AnimButton(Context context) {
        super(context);
    }

    public AnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnimButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
