/*
 * Wraps one device menu row. createView builds a DeviceMenuItemLayout with the adapter's item
 * listener, the constructor keeps it, and bind hands it a DeviceInfo.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.ui.widget.DeviceMenuItemLayout;

/**
 * 设备菜单项ViewHolder
 */
public class DeviceMenuHolder extends BaseViewHolder2 {

    /**
     * Null when the item view is of another type, and then bind does nothing.
     */
    DeviceMenuItemLayout menuLayout = null;

    public DeviceMenuHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * 初始化View
     */
    private void initView(View itemView) {
        if (itemView instanceof DeviceMenuItemLayout) {
            menuLayout = (DeviceMenuItemLayout) itemView;
        }
    }

    /**
     * 绑定设备信息
     */
    public void bind(DeviceInfo deviceInfo) {
        if (menuLayout != null) {
            menuLayout.bindDevice(deviceInfo);
        }
    }

    /**
     * 创建Layout
     */
    public static View createView(ViewGroup parent, DeviceAdapter.OnItemSelectedListener itemListener) {
        DeviceMenuItemLayout deviceMenuItemLayout = new DeviceMenuItemLayout(parent.getContext());
        // The listener is attached when the view is created, not on bind, so a recycled row keeps
        // the same listener.
        deviceMenuItemLayout.setItemClickCallback(itemListener);
        return deviceMenuItemLayout;
    }
}
