/*
 * Frame layout for IR panels that keeps an enabled or disabled bit flag, starts disabled at alpha
 * 0.7, and wraps click listeners so a disabled layout answers a tap with a 'not supported' toast
 * instead of forwarding it. Its rounded background comes from a color state list.
 * onConfigurationChanged reapplies it when the configuration diff has a certain bit set.
 */
package com.vivo.vhome.ir.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.ToastUtils;

/**
 * 红外面板通用的 FrameLayout
 */
public class IrFrameLayout extends FrameLayout implements IrStatefulView {

    private int state = STATE_FLAG_DISABLED;

    private Configuration lastConfig;

    public IrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        lastConfig = new Configuration(getResources().getConfiguration());
        setStateEnabled(false);
        applyBackground();
    }

    @Override
    public void setStateEnabled(boolean enabled) {
        // The state holds exactly one flag and the bit tests below rely on that. For example,
        // disabled stores 4, so isStateEnabled computes 4 & 1 = 0 and returns false.
        state = enabled ? STATE_FLAG_ENABLED : STATE_FLAG_DISABLED;
        setStateStyles(enabled);
    }

    private void setStateStyles(boolean isEnabled) {
        if (isEnabled) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.7f);
        }
    }

    @Override
    public boolean isStateEnabled() {
        return (state & STATE_FLAG_ENABLED) != 0;
    }

    public boolean isStateDisabled() {
        return (state & STATE_FLAG_DISABLED) != 0;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so any wrapper installed earlier stays. The wrapper reads
        // the state at tap time, so later setStateEnabled calls take effect without reinstalling
        // the listener.
        if (listener != null) {
            super.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isStateDisabled()) {
                        ToastUtils.showToast(getContext(), R.string.ir_remote_not_supported);
                        return;
                    }
                    if (!isStateEnabled()) {
                        ToastUtils.showToast(getContext(), R.string.ir_remote_disable_in_this_mode);
                        return;
                    }
                    listener.onClick(v);
                }
            });
        }
    }

    private void applyBackground() {
        BackgroundThemeUtils.setFilletBackground(this,
                getResources().getColorStateList(R.color.multi_font_item_bg, null),
                12, 0, true);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (lastConfig == null) {
            return;
        }
        // lastConfig holds a copy of the previous configuration, so the diff is against the last
        // change. The background is reapplied whenever the diff contains this mask, even when
        // other bits change too.
        int diff = newConfig.diff(lastConfig);
        lastConfig = new Configuration(newConfig);
        if ((diff & 33554432) != 0) {
            applyBackground();
        }
    }
}
