/*
 * Wraps a device kind row. createView builds the DeviceKindLayout with the adapter's item listener
 * attached, the constructor keeps it, and bind passes the title and its position through.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.TitleInfo;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.ui.widget.DeviceKindLayout;

public class DeviceKindHolder extends BaseViewHolder2 {
    /**
     * Set only when the item view is a DeviceKindLayout. Otherwise bind skips its work.
     */
    DeviceKindLayout kindLayout = null;

    public DeviceKindHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * 初始化View
     */
    private void initView(View itemView) {
        if (itemView instanceof DeviceKindLayout) {
            kindLayout = (DeviceKindLayout) itemView;
        }
    }

    /**
     * 绑定标题信息
     */
    public void bind(TitleInfo titleInfo, int position) {
        if (kindLayout != null) {
            kindLayout.bindTitle(titleInfo, position);
        }
    }

    /**
     * 创建Layout
     */
    public static View createView(ViewGroup parent, DeviceAdapter.OnItemSelectedListener itemListener) {
        DeviceKindLayout kindLayout = new DeviceKindLayout(parent.getContext());
        // The listener is attached once at creation, so it stays with the view across every later
        // bind.
        kindLayout.setItemClickCallback(itemListener);
        return kindLayout;
    }
}
