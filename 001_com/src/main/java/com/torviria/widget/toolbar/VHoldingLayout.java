/*
 * Deprecated HoldingLayout subclass whose only addition is a public method that runs the parent's
 * finish-inflate step and logs an info message.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.core.utils.VLogUtils;
import com.vivo.common.animation.HoldingLayout;

/**
 * 已废弃。
 */
@Deprecated
public class VHoldingLayout extends HoldingLayout {
    public VHoldingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void performFinishInflate() {
        super.onFinishInflate();
        VLogUtils.i("VHoldingLayout", "onFinishInflate: ");
    }
}
