/*
 * VivoMoveBoolButton variant that swaps in small light drawables for the on and off backgrounds
 * and for the handle in its normal and disabled states. Every constructor ends in the superclass
 * constructor with a final argument of 0.
 */
package com.vivo.vhome.ui.widget.funtouch;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.vhome.R;

public class VivoMoveBoolButtonSmall extends VivoMoveBoolButton {

    public VivoMoveBoolButtonSmall(Context context) {
        this(context, null);
    }

    public VivoMoveBoolButtonSmall(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VivoMoveBoolButtonSmall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 0);
    }

    /**
     * Fills the four drawable fields the superclass uses. getDrawable(int, Theme) with a null
     * theme requires API level 21.
     */
    @Override
    protected void initDrawables() {
        mBgOnDrawable = getResources().getDrawable(R.drawable.vigour_bool_btn_bg_on_light_small, null);
        mBgOffDrawable = getResources().getDrawable(R.drawable.vigour_bool_btn_bg_off_light_small, null);
        mHandNormalDrawable = getResources().getDrawable(R.drawable.vigour_bool_btn_hand_normal_light_small, null);
        mHandDisabledDrawable = getResources().getDrawable(R.drawable.vigour_bool_btn_hand_disabled_light_small, null);
    }
}
