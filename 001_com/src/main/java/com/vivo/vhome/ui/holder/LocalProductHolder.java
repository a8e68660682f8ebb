/*
 * Wraps one device row in a region product list. createView builds a LocalProductItemLayout, the
 * constructor keeps it, and bind hands it a DeviceInfo.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.widget.LocalProductItemLayout;

/**
 * <p> 地域列表项 </p>
 */
public class LocalProductHolder extends BaseViewHolder2 {

    /**
     * Stays null when the item view is of another type, which makes bind a no-op.
     */
    LocalProductItemLayout productLayout = null;

    public LocalProductHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * 初始化View
     */
    private void initView(View itemView) {
        if (itemView instanceof LocalProductItemLayout) {
            productLayout = (LocalProductItemLayout) itemView;
        }
    }

    /**
     * 绑定设备信息
     *
     * @param deviceInfo 设备信息
     */
    public void bind(DeviceInfo deviceInfo) {
        if (productLayout != null) {
            productLayout.bindDevice(deviceInfo);
        }
    }

    /**
     * 创建Layout
     */
    public static View createView(ViewGroup parent) {
        return new LocalProductItemLayout(parent.getContext());
    }
}
