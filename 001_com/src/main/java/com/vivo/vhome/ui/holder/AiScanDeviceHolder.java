/*
 * Holds one AI scan device row in a list. createView builds the row layout and wires the adapter's
 * item listener into it. The constructor keeps that layout when the given view is one, and
 * bindDevice passes a DeviceInfo through to it. As a drag item, the holder dims the row to 0.7
 * alpha when it is picked up and applies the alpha it is given when it is released.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.ui.widget.AiScanDeviceItemLayout;
import com.vivo.vhome.ui.widget.drag.DragItemViewHolder;

/**
 * AI扫描设备项ViewHolder
 */
public class AiScanDeviceHolder extends BaseViewHolder2 implements DragItemViewHolder {

    /**
     * Stays null when the holder wraps some other view. Each instance method then does nothing.
     */
    private AiScanDeviceItemLayout itemLayout = null;

    public AiScanDeviceHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * 初始化View
     */
    private void initView(View itemView) {
        if (itemView instanceof AiScanDeviceItemLayout) {
            itemLayout = (AiScanDeviceItemLayout) itemView;
        }
    }

    /**
     * 绑定设备
     */
    public void bindDevice(DeviceInfo deviceInfo) {
        if (itemLayout != null) {
            itemLayout.bindDevice(deviceInfo);
        }
    }

    /**
     * 创建视图
     */
    public static View createView(ViewGroup parent, DeviceAdapter.OnItemSelectedListener itemListener) {
        AiScanDeviceItemLayout layout = new AiScanDeviceItemLayout(parent.getContext());
        layout.setItemClickCallback(itemListener);
        return layout;
    }

    @Override
    public void onItemSelected() {
        if (itemLayout != null) {
            itemLayout.setAlpha(0.7f);
        }
    }

    @Override
    public void onItemClear(float alpha) {
        if (itemLayout != null) {
            itemLayout.setAlpha(alpha);
        }
    }
}
