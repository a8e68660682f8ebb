/*
 * Image view for IR buttons that tracks an enabled, disabled or unsupported state as a single
 * flag, dims to alpha 0.4 when not enabled, and wraps its click listener so a rejected tap shows a
 * toast. The air-conditioner flag changes which toast a disabled icon shows.
 */
package com.vivo.vhome.ir.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.vivo.vhome.R;
import com.vivo.vhome.ir.IrClickListener;
import com.vivo.vhome.utils.ToastUtils;

public class IrImageView extends androidx.appcompat.widget.AppCompatImageView implements IrStatefulView {

    private int state = STATE_FLAG_DISABLED;
    private boolean airConditionerType = false;

    public IrImageView(Context context) {
        super(context);
        init(context);
    }

    public IrImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IrImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        setStateEnabled(false);
    }

    @Override
    public void setStateEnabled(boolean isEnabled) {
        state = isEnabled ? STATE_FLAG_ENABLED : STATE_FLAG_DISABLED;
        setStateStyles(isEnabled);
    }

    public void setStateUnsupported() {
        // Unsupported sets neither the enabled nor the disabled bit, so isStateDisabled is false
        // and a tap reaches the second check. The value 2 fails 2 & 1, which gives the 'disabled
        // in this mode' toast.
        state = STATE_FLAG_UNSUPPORTED;
        setStateStyles(false);
    }

    private void setStateStyles(boolean isEnabled) {
        setAlpha(isEnabled ? 1.0f : 0.4f);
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
            super.setOnClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    // The base IrClickListener handling runs before the state checks, so it
                    // happens even for taps that are then rejected.
                    super.onClick(v);
                    if (isStateDisabled() && !airConditionerType) {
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

    public void setAirConditionerType(boolean airConditionerType) {
        this.airConditionerType = airConditionerType;
    }
}
