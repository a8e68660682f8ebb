/*
 * A rounded animated button whose border color takes the app's default theme color and whose text
 * uses a color selector. Every constructor applies this styling after the parent constructor has
 * run.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.vhome.R;
import com.vivo.vivowidget.AnimRoundRectButton;

public class VivoBottomAninButton extends AnimRoundRectButton {

    public VivoBottomAninButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupButton();
    }

    public VivoBottomAninButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupButton();
    }

    public VivoBottomAninButton(Context context) {
        super(context);
        setupButton();
    }

    private void setupButton() {
        // The colors are set after super, so they replace any line or text color that the parent
        // constructor applied.
        setBgLineColor(getResources().getColor(R.color.app_default_theme_color,null));
        setTextColor(getResources().getColorStateList(R.color.btn_sel_selector_color,null));
    }
}
