/*
 * A fixed tip panel that inflates its layout and fills a title and a description from string
 * resources; there are no setters, so the text changes only with those resources.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

public class DeviceAddTipLayout extends LinearLayout {

    private TextView titleView;
    private TextView descriptionView;

    /**
     * Only a code constructor exists, so this view cannot be declared in an XML layout.
     */
    public DeviceAddTipLayout(Context context) {
        super(context);
        setupView(context);
    }

    /**
     * 设置视图布局和内容
     * @param context 上下文对象
     */
    private void setupView(Context context) {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.device_add_tip_layout, this);

        // 获取视图中的TextView实例
        titleView = findViewById(R.id.tv_title);
        descriptionView = findViewById(R.id.tv_description);

        // 设置文本内容
        titleView.setText(context.getString(R.string.scene_choose_device_step3_tip_title));
        descriptionView.setText(context.getString(R.string.scene_choose_device_step3_tip_summary));
    }
}
