/*
 * Content view for the authorization tip dialog: a single scrollable text view whose text is set
 * through setContent.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

/**
 * 授权提示弹窗内容布局
 */

public class AuthTipDialogLayout extends LinearLayout {
    private Context mContext;
    private TextView mContentView;

    public AuthTipDialogLayout(Context context) {
       this(context, null);
    }

    public AuthTipDialogLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.auth_tip_dialog_layout, this);
        mContentView = findViewById(R.id.content_tv);
        // A scrolling movement method lets text taller than the view scroll inside it.
        mContentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void setContent(String content) {
        // Null or empty content leaves the view untouched, including its visibility.
        if (null != mContentView && !TextUtils.isEmpty(content)) {
            mContentView.setVisibility(VISIBLE);
            // Each literal backslash followed by n becomes a real line break. For example, the
            // text a, backslash, n, b shows as a and b on two lines.
            mContentView.setText(content.replace("\\n" ,"\n"));
        }
    }
}
