/*
 * Prompt panel built from one DeviceInfo, showing a title and two messages formed from the device
 * model's primary name and manufacturer name, plus a close icon. The texts are fixed at
 * construction; a tap on the close icon is passed to an OnItemClickListener that may be set
 * afterwards, and is ignored while none is set.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;

public class DeviceClickLayout extends LinearLayout implements View.OnClickListener {
    private DeviceInfo deviceInfo;
    private Context context;
    private TextView titleView;
    private TextView mainMsgView;
    private TextView subMsgView;
    private ImageView closeView;
    private OnItemClickListener itemClickListener;

    // 自定义item点击事件接口
    public interface OnItemClickListener {
        void onCloseClick();
    }

    // 构造函数
    public DeviceClickLayout(Context context, DeviceInfo deviceInfo) {
        super(context);
        this.context = context;
        // Must be set, and non-null, before initLayout, because inflateViews reads its names to
        // build the texts.
        this.deviceInfo = deviceInfo;
        initLayout();
    }

    // 设置自定义的item点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void initLayout() {
        inflateViews();
    }

    // 初始化视图并设置点击监听
    private void inflateViews() {
        LayoutInflater.from(context).inflate(R.layout.device_click_layout, this);

        closeView = findViewById(R.id.close);
        titleView = findViewById(R.id.title);
        mainMsgView = findViewById(R.id.main_msg);
        subMsgView = findViewById(R.id.sub_msg);

        closeView.setOnClickListener(this);

        // 获取字符串资源
        String title = context.getString(R.string.device_title_prompt, deviceInfo.getModelPrimaryName());
        // The main message takes the manufacturer name first and the primary name second as format
        // arguments of the string resource.
        String mainMsg = context.getString(R.string.device_title_prompt_msg, deviceInfo.getModelManufacturerName(), deviceInfo.getModelPrimaryName());
        String subMsg = context.getString(R.string.device_title_prompt_msg2, deviceInfo.getModelManufacturerName());

        // 设置文本内容
        titleView.setText(title);
        mainMsgView.setText(mainMsg);
        subMsgView.setText(subMsg);
    }

    // item点击事件处理
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            if (itemClickListener != null) {
                itemClickListener.onCloseClick();
            }
        }
    }
}
