package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.ScreenUtils2;

/**
 * Delete-confirmation content. The warning icon is shown only when a non-empty sub message is set.
 */
public class DeleteDeviceHasCloudDataContentLayout extends RelativeLayout {
    private TextView mainMsgView;
    private TextView subMsgView;
    private ImageView warningView;

    // 默认构造函数
    public DeleteDeviceHasCloudDataContentLayout(Context context) {
        this(context, null);
    }

    // 构造函数
    public DeleteDeviceHasCloudDataContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    // 初始化视图
    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.delete_device_has_cloud_data_content_layout, this);
        mainMsgView = findViewById(R.id.msg_tv);
        subMsgView = findViewById(R.id.msg_tv2);
        warningView = findViewById(R.id.warning);
    }

    // 设置主消息
    public void setMainMsg(String msg) {
        if (mainMsgView != null) {
            if (TextUtils.isEmpty(msg)) {
                mainMsgView.setVisibility(GONE);
            } else {
                mainMsgView.setText(msg);
            }
        }
    }

    // 设置子消息，并添加警告提示
    public void setSubMsg(String msg) {
        if (subMsgView != null) {
            if (TextUtils.isEmpty(msg)) {
                subMsgView.setVisibility(GONE);
                // With no sub message, the main message gets a 28 dp bottom margin instead.
                // mainMsgView must be non-null here, and its params must be
                // RelativeLayout.LayoutParams.
                LayoutParams params = (LayoutParams) mainMsgView.getLayoutParams();
                params.bottomMargin = ScreenUtils2.dpToPx(28);
                mainMsgView.setLayoutParams(params);
            } else {
                subMsgView.setText(msg);
            }
        }
        // The warning is updated even when subMsgView is null, based only on whether msg is empty.
        setWarning(!TextUtils.isEmpty(msg));
    }

    // 设置警告提示
    public void setWarning(boolean isWarning) {
        if (warningView != null) {
            warningView.setVisibility(isWarning ? VISIBLE : GONE);
        }
    }
}
