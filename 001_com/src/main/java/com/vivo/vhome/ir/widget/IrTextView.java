/*
 * Text view for IR button labels whose text color and alpha follow an enabled, disabled or
 * unsupported flag and a button state number. Two setters share the flag but use different color
 * rules. setStateEnabled and setStateUnsupported go through setStateStyles, which turns the text
 * white for any btnState other than 0 or -1. setEnabledState goes through applyTextColor, which
 * also requires the expanded flag. setButtonState changes only the color, not the alpha or the
 * flag, so IrButtonItemLayout calls it last to settle the final color.
 */
package com.vivo.vhome.ir.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.vhome.R;

public class IrTextView extends androidx.appcompat.widget.AppCompatTextView implements IrStatefulView {

    private int state = STATE_FLAG_DISABLED;
    /**
     * 0 or -1 means the plain state. Set it before the state setters, which read it to pick the
     * color.
     */
    private int btnState = 0;
    private Configuration lastConfig;

    public IrTextView(Context context) {
        super(context);
        init(context);
    }

    public IrTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IrTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setBtnState(int btnState) {
        this.btnState = btnState;
    }

    private void init(Context context) {
        lastConfig = getResources().getConfiguration();
        setStateEnabled(false);
    }

    @Override
    public void setStateEnabled(boolean isEnabled) {
        state = isEnabled ? STATE_FLAG_ENABLED : STATE_FLAG_DISABLED;
        setStateStyles(isEnabled);
    }

    public void setEnabledState(boolean isEnabled, boolean isExpend) {
        state = isEnabled ? STATE_FLAG_ENABLED : STATE_FLAG_DISABLED;
        applyTextColor(isEnabled, isExpend);
    }

    public void setStateUnsupported() {
        state = STATE_FLAG_UNSUPPORTED;
        setStateStyles(false);
    }

    private void setStateStyles(boolean isEnabled) {
        if (btnState != 0 && btnState != -1) {
            int white = getContext().getColor(R.color.white);
            setTextColor(white);
        } else {
            // Example: btnState 0 and not enabled gives ir_disable at alpha 0.7.
            int textColor = isEnabled ? R.color.ir_control_text_view_color : R.color.ir_disable;
            setTextColor(getContext().getColor(textColor));
        }
        setAlpha(isEnabled ? 1.0f : 0.7f);
    }

    private void applyTextColor(boolean isEnabled, boolean isExpend) {
        if (this.btnState != 0 && this.btnState != -1 && isExpend) {
            int white = getContext().getColor(R.color.white);
            setTextColor(white);
        } else {
            int textColor = isEnabled ? R.color.ir_control_text_view_color : R.color.ir_disable;
            setTextColor(getContext().getColor(textColor));
        }
        setAlpha(isEnabled ? 1.0f : 0.7f);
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
        if (listener != null) {
            super.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the disabled flag blocks a tap, and it does so silently. An unsupported
                    // label has neither bit set, so its taps still reach the listener.
                    boolean isDisabled = isStateDisabled();
                    boolean isEnabled = isStateEnabled();
                    if (isDisabled && !isEnabled) {
                        return;
                    }
                    listener.onClick(v);
                }
            });
        }
    }

    public void setButtonState(int btnState, boolean isExpendKeyMultistate) {
        this.btnState = btnState;
        if (btnState != 0 && btnState != -1 && isExpendKeyMultistate) {
            setTextColor(getResources().getColor(R.color.ir_control_text_color, null));
        } else {
            setTextColor(getResources().getColor(R.color.ir_control_text_view_color, null));
        }
    }
}
