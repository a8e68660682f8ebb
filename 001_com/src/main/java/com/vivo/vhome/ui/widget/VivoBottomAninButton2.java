/*
 * A rounded animated button that differs from VivoBottomAninButton only in its colors. It uses a
 * fixed border color and a second text selector, applied after each parent constructor.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.vivo.vhome.R;
import com.vivo.vivowidget.AnimRoundRectButton;

public class VivoBottomAninButton2 extends AnimRoundRectButton {

    public VivoBottomAninButton2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupButton();
    }

    public VivoBottomAninButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupButton();
    }

    public VivoBottomAninButton2(Context context) {
        super(context);
        setupButton();
    }

    private void setupButton() {
        // The border color comes from a hex literal instead of a color resource, so theme
        // resources do not change it.
        setBgLineColor(Color.parseColor("#4BD0B7"));
        setTextColor(getResources().getColorStateList(R.color.btn_sel_selector_color2,null));
    }
}
