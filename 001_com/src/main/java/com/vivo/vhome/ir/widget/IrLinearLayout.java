/*
 * Linear layout for IR buttons that holds an enabled, disabled or unsupported flag, an open flag
 * and a button state. A tap is blocked with a toast only when the layout is not enabled and is
 * marked open. setButtonState chooses between the default rounded selector background and an
 * expanded one. The expanded background is filled with the theme color, or uses a fallback
 * selector when no theme color resolves.
 */
package com.vivo.vhome.ir.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.ToastUtils;

/**
 * 红外面板通用 LinearLayout
 */
public class IrLinearLayout extends LinearLayout implements IrStatefulView {

    private int state = STATE_FLAG_DISABLED;
    /**
     * The last value passed to setButtonState; 0 and -1 count as the plain state.
     */
    private int btnState;

    private Configuration lastConfig;
    private boolean open;

    public IrLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public IrLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IrLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        lastConfig = getResources().getConfiguration();
        setStateEnabled(false);
        applyDefaultBackground();
    }

    @Override
    public void setStateEnabled(boolean isEnabled) {
        state = isEnabled ? STATE_FLAG_ENABLED : STATE_FLAG_DISABLED;
        setStateStyles(isEnabled);
    }

    public void setStateUnsupported() {
        state = STATE_FLAG_UNSUPPORTED;
        setStateStyles(false);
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

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            super.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: disabled and open shows the toast, while disabled and closed, or
                    // enabled, forwards the tap to the listener.
                    if (!isStateEnabled() && open) {
                        ToastUtils.showToast(getContext(), R.string.ir_remote_disable_in_this_mode);
                        return;
                    }
                    listener.onClick(v);
                }
            });
        }
    }

    private void applyDefaultBackground() {
        BackgroundThemeUtils.setFilletBackground(this,
                getResources().getColorStateList(R.color.ir_button_bg_selector, null),
                12, 0, true);
    }

    public void setButtonState(int btnState, boolean isExpendKeyMultistate) {
        this.btnState = btnState;
        // Example: btnState 2 with multistate true takes the expanded background; btnState 0 or
        // -1, or multistate false, falls back to the default selector.
        if (this.btnState != 0 && this.btnState != -1 && isExpendKeyMultistate) {
            applyExpandBackground();
        } else {
            applyDefaultBackground();
        }
    }

    private void applyExpandBackground() {
        int color = BackgroundThemeUtils.getResolvedThemeColor();
        // -1 means no theme color resolved, so a selector resource is used instead of a single
        // color.
        if (color != -1) {
            BackgroundThemeUtils.setFilletBackgroundColor(this, color, 12, 0, true);
        } else {
            BackgroundThemeUtils.setFilletBackground(this,
                    getResources().getColorStateList(R.color.ir_expend_button_bg_selector, null),
                    12, 0, true);
        }
    }
}
