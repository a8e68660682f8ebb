/*
 * Dialog content with a main message, a secondary message and a divider, inflated from one layout;
 * each setter fills or hides one part independently, and a null or empty message hides its text
 * view instead of leaving a blank line.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

public class ClickDeviceContentLayout extends RelativeLayout {
    private TextView mainMsgView;
    private TextView subMsgView;
    private TextView dividerView;

    // 默认构造函数
    public ClickDeviceContentLayout(Context context) {
        this(context, null);
    }

    // 构造函数
    public ClickDeviceContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    // 初始化视图
    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.click_device_content_layout, this);
        mainMsgView = findViewById(R.id.msg_tv);
        subMsgView = findViewById(R.id.msg_tv2);
        dividerView = findViewById(R.id.msg_divider);
    }

    // 设置主消息
    public void setMainMsg(String msg) {
        // Guards the case where the layout lacks this id and findViewById returned null.
        if (mainMsgView != null) {
            if (TextUtils.isEmpty(msg)) {
                mainMsgView.setVisibility(GONE);
            } else {
                mainMsgView.setText(msg);
            }
        }
    }

    // 设置子消息
    public void setSubMsg(String msg) {
        if (subMsgView != null) {
            if (TextUtils.isEmpty(msg)) {
                subMsgView.setVisibility(GONE);
            } else {
                subMsgView.setText(msg);
            }
        }
    }

    // 设置分割线
    public void setDivider(boolean isDivider) {
        // Divider visibility is set directly, so callers choose it separately from whether a
        // sub-message is present.
        if (dividerView != null) {
            dividerView.setVisibility(isDivider ? VISIBLE : GONE);
        }
    }
}
