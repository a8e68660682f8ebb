/*
 * Loading row with a single text view whose text callers set; at setup the text view's animator
 * gets a linear interpolator.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

public class CommonLoadingLayout extends RelativeLayout {
    private TextView mLoadingView;
    protected  Context mContext;

    public CommonLoadingLayout(Context context) {
        this(context, null);
    }

    public CommonLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.common_loading_layout, this);
        mLoadingView = findViewById(R.id.loading_tv);
        // This only sets the interpolator on the view's property animator and starts nothing;
        // later animations run through animate() on this view use it.
        mLoadingView.animate().setInterpolator(new LinearInterpolator()); //设置类型为线性
    }

    public void setLoadingText(String text) {
        // Relies on the text view found during construction.
        mLoadingView.setText(text);
    }


}
