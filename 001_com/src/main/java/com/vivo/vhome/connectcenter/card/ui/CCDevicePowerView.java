/*
 * Supplies the card's own layout and drawable resource ids to DevicePowerView by overriding its
 * resource getters, so the power control is styled for the card. Everything else about the control
 * comes from the superclass.
 */
package com.vivo.vhome.connectcenter.card.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.widget.DevicePowerView;

/**
 * @Desc 连心卡片 电源控制
 */

public class CCDevicePowerView extends DevicePowerView {

    public CCDevicePowerView(Context context) {
        super(context);
    }

    public CCDevicePowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cc_power_widget_layout;
    }

    @Override
    public int getFrameCloseOpenid() {
        return R.drawable.cc_power_frame;
    }

    /**
     * Both frame transitions, close-to-open and open-to-close, return the same frame drawable.
     */
    @Override
    public int getFrameOpenCloseId() {
        return R.drawable.cc_power_frame;
    }

    @Override
    public int getPowerOffId() {
        return R.drawable.cc_card_power_off;
    }

    @Override
    public int getPowerOnId() {
        return R.drawable.cc_card_power_on;
    }
}
