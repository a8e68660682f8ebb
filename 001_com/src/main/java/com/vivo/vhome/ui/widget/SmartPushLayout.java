/*
 * A container that inflates one fixed layout into itself from either constructor. It adds no
 * behavior, so all content and styling come from that layout.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.vivo.vhome.R;

/**
 * 智能推荐布局类
 *
 */

public class SmartPushLayout extends RelativeLayout {
    private Context context;

    public SmartPushLayout(Context paramContext) {
        super(paramContext, null);
        this.context = paramContext;
        setupViews(paramContext);
    }

    public SmartPushLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
        setupViews(paramContext);
    }

    private void setupViews(Context paramContext) {
        // The inflated views become children of this view itself, not of a new parent.
        LayoutInflater.from(paramContext).inflate(R.layout.smart_push_layout, this);
    }

}
