/*
 * Wraps one virtual device row that can be dragged. createView builds a VirtualDeviceItemLayout
 * and wires the adapter's item listener into it. The constructor keeps that layout, and bindDevice
 * passes a DeviceInfo through. When a drag starts the row is dimmed to 0.7 alpha, and when it ends
 * the caller's alpha is applied.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.ui.widget.VirtualDeviceItemLayout;
import com.vivo.vhome.ui.widget.drag.DragItemViewHolder;

/**
 * 虚拟设备项ViewHolder
 */
public class VirtualDeviceHolder extends BaseViewHolder2 implements DragItemViewHolder {

    /**
     * Null when the holder wraps another view type, and each instance method then does nothing.
     */
    private VirtualDeviceItemLayout itemLayout = null;

    public VirtualDeviceHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * 初始化View
     */
    private void initView(View itemView) {
        if (itemView instanceof VirtualDeviceItemLayout) {
            itemLayout = (VirtualDeviceItemLayout) itemView;
        }
    }

    /**
     * 绑定虚拟设备
     */
    public void bindDevice(DeviceInfo deviceInfo) {
        if (itemLayout != null) {
            itemLayout.bindDeviceInfo(deviceInfo);
        }
    }

    /**
     * 创建虚拟设备项视图
     */
    public static View createView(ViewGroup parent, DeviceAdapter.OnItemSelectedListener itemListener) {
        VirtualDeviceItemLayout layout = new VirtualDeviceItemLayout(parent.getContext());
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
