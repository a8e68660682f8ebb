/*
 * Wraps one row of found devices. createView builds a ScanDeviceItemLayout with a title and the
 * adapter's item listener. bind is for a newly bound device, while updateDevice uses the layout's
 * rebind path to refresh a row that already shows one.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.ui.widget.ScanDeviceItemLayout;

/**
 * 扫描设备设备项ViewHolder
 */
public class ScanDeviceHolder extends BaseViewHolder2 {

    /**
     * Null if the item view is another type, which makes both bind and updateDevice no-ops.
     */
    private ScanDeviceItemLayout itemLayout = null;

    public ScanDeviceHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * 初始化View
     */
    private void initView(View itemView) {
        if (itemView instanceof ScanDeviceItemLayout) {
            itemLayout = (ScanDeviceItemLayout) itemView;
        }
    }

    /**
     * 绑定新的设备
     */
    public void bind(DeviceInfo deviceInfo) {
        if (itemLayout != null) {
            itemLayout.bindDevice(deviceInfo);
        }
    }

    /**
     * 刷新设备
     */
    public void updateDevice(DeviceInfo deviceInfo) {
        if (itemLayout != null) {
            itemLayout.rebindDevice(deviceInfo);
        }
    }

    /**
     * 创建设备项视图
     */
    public static View createView(ViewGroup parent, DeviceAdapter.OnItemSelectedListener itemListener, String title) {
        // The title is fixed when the layout is built, so neither bind nor updateDevice can change
        // it.
        ScanDeviceItemLayout layout = new ScanDeviceItemLayout(parent.getContext(), title);
        layout.setItemClickCallback(itemListener);
        return layout;
    }
}
