/*
 * Row view that inflates its own layout into itself and keeps the text, switch and divider
 * children found there by id. Each setter forwards to its child and does nothing if that child was
 * not found.
 */
package com.vivo.vhome.ui.widget.funtouch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

public class VivoCheckBoxLayout extends RelativeLayout {
    private static final String TAG = "VivoCheckBoxLayout";

    private Context mContext = null;
    private TextView mTextView = null;
    private VivoMoveBoolButton mMoveBoolButton = null;
    private View mDivider = null;

    public VivoCheckBoxLayout(Context context) {
        this(context, null);
    }

    /**
     * setContext must run before initView, because inflating and resolving the background color
     * both use mContext.
     */
    public VivoCheckBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initView();
    }

    private void setContext(Context context) {
        mContext = context;
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.funtouch_vivocheckbox_layout, this);
        mTextView = (TextView) findViewById(R.id.textview);
        mMoveBoolButton = (VivoMoveBoolButton) findViewById(R.id.moveboolbutton);
        mDivider = findViewById(R.id.divider);

        // 设置背景颜色。
        setBackgroundColor(mContext.getColor(R.color.f_vivocheckbox_layout_background));
    }

    public void setText(String checkboxText) {
        if (mTextView != null) {
            mTextView.setText(checkboxText);
        }
    }

    public void setMoveBoolButtonEnable(boolean enable) {
        if (mMoveBoolButton != null) {
            mMoveBoolButton.setEnabled(enable);
        }
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setDividerVisible(int visible) {
        if (mDivider != null) {
            mDivider.setVisibility(visible);
        }
    }
}
