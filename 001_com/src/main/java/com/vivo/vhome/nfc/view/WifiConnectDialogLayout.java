/*
 * Inflates the two-button layout of the NFC Wi-Fi connect dialog into itself and lets a caller
 * attach one click listener to both buttons, which the caller tells apart by view tag.
 */
package com.vivo.vhome.nfc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

/**
 * Nfc连接设备利器，连接wifi弹窗布局
 */
public class WifiConnectDialogLayout extends RelativeLayout {

    // Context
    private Context context = null;

    /* 控件声明区域 */
    // 左侧按钮
    private TextView leftButton;
    // 右侧按钮
    private TextView rightButton;

    public WifiConnectDialogLayout(Context context) {
        this(context, null);
    }

    public WifiConnectDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initView reads the context field for inflation, so the field must be assigned first.
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.wifi_connect_dialog_layout, this);

        leftButton = (TextView) findViewById(R.id.left_btn);
        rightButton = (TextView) findViewById(R.id.right_btn);
    }

    /**
     * 设置点击事件监听
     * @param clickListener 点击事件监听
     */
    public void setClickListener(View.OnClickListener clickListener) {
        // A null listener leaves both buttons unchanged, so any listener set earlier stays
        // attached.
        if (clickListener == null) {
            return;
        }

        // 左侧按钮
        leftButton.setTag(Integer.valueOf(0));
        // Both buttons share one listener; reading the tag as an Integer gives 0 for the left
        // button and 1 for the right.
        leftButton.setOnClickListener(clickListener);
        // 右侧按钮
        rightButton.setTag(Integer.valueOf(1));
        rightButton.setOnClickListener(clickListener);
    }

}
