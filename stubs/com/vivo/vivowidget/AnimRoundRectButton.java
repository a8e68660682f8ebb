package com.vivo.vivowidget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * Stand-in for the ROM's round-rect button {@code com.vivo.vivowidget.AnimRoundRectButton} (a
 * platform add-on that no registry serves): an {@link AnimButton} whose background is a rounded
 * outline in the line colour.
 */
public class AnimRoundRectButton extends AnimButton {
    private final GradientDrawable background = new GradientDrawable();

    public AnimRoundRectButton(Context context) {
        this(context, null);
    }

    public AnimRoundRectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimRoundRectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        background.setCornerRadius(getResources().getDisplayMetrics().density * 24);
        setBackground(background);
    }

    public void setBgLineColor(int color) {
        background.setStroke((int) getResources().getDisplayMetrics().density * 2, color);
    }
}
