/*
 * Stand-in for com.vivo.vivowidget.AnimRoundRectButton of the phone maker's system widgets (not
 * served by any registry): a button whose background is a rounded rectangle outlined in the line
 * colour.
 */
package com.vivo.vivowidget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

public class AnimRoundRectButton extends AnimButton {
    private final GradientDrawable mBackground = new GradientDrawable();

    public AnimRoundRectButton(Context context) {
        this(context, null);
    }

    public AnimRoundRectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimRoundRectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackground.setCornerRadius(getResources().getDisplayMetrics().density * 24);
        setBackground(mBackground);
    }

    public void setBgLineColor(int color) {
        mBackground.setStroke(Math.round(getResources().getDisplayMetrics().density), color);
    }
}
