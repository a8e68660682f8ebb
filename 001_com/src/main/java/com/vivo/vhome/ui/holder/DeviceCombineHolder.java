/*
 * Wraps a device combination row. createView builds the DeviceCombineLayout and hands it the
 * adapter's item listener, so clicks are handled by the layout and not by the holder. The
 * constructor keeps that layout, and bind forwards the combination info, deal type and IoT flag to
 * it.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.CombineInfo;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.ui.widget.DeviceCombineLayout;

public class DeviceCombineHolder extends BaseViewHolder2 {
    /**
     * Null when the holder was given any other view, which makes bind a no-op.
     */
    DeviceCombineLayout combineLayout;

    public DeviceCombineHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * 初始化View
     */
    private void initView(View itemView) {
        if (itemView instanceof DeviceCombineLayout) {
            combineLayout = (DeviceCombineLayout) itemView;
        }
    }

    /**
     * 绑定组合信息
     *
     * @param combineInfo 设备组合信息
     */
    public void bind(CombineInfo combineInfo, String dealType, boolean showIot) {
        if (combineLayout != null) {
            combineLayout.bindCombineInfo(combineInfo, dealType, showIot);
        }
    }

    /**
     * 创建Layout
     */
    public static View createView(ViewGroup parent, DeviceAdapter.OnItemSelectedListener itemListener) {
        DeviceCombineLayout deviceCombineLayout = new DeviceCombineLayout(parent.getContext());
        deviceCombineLayout.setItemClickCallback(itemListener);
        return deviceCombineLayout;
    }
}
