/*
 * Wraps one accessory row that can be dragged. createView builds a PeripheralItemLayout, attaches
 * the adapter's item listener, and adds an accessibility click label. The constructor keeps the
 * layout, and bind passes it a DeviceInfo. Picking the row up for a drag dims it to 0.7 alpha, and
 * releasing it applies the alpha the caller gives.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.ui.widget.PeripheralItemLayout;
import com.vivo.vhome.ui.widget.drag.DragItemViewHolder;
import com.vivo.vhome.utils.AccessibilityUtils;

/**
 * 配件项ViewHolder
 */
public class PeripheralHolder extends BaseViewHolder2 implements DragItemViewHolder {

    /**
     * Null when the holder wraps another view type, and each instance method then does nothing.
     */
    private PeripheralItemLayout peripheralLayout = null;

    public PeripheralHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * 初始化View
     */
    private void initView(View itemView) {
        if (itemView instanceof PeripheralItemLayout) {
            peripheralLayout = (PeripheralItemLayout) itemView;
        }
    }

    /**
     * 绑定配件设备
     */
    public void bind(DeviceInfo deviceInfo) {
        if (peripheralLayout != null) {
            peripheralLayout.bindDevice(deviceInfo);
        }
    }

    /**
     * 创建配件项视图
     */
    public static View createView(ViewGroup parent, DeviceAdapter.OnItemSelectedListener itemListener) {
        PeripheralItemLayout layout = new PeripheralItemLayout(parent.getContext());
        layout.setItemClickCallback(itemListener);
        // The label tells accessibility services what a click on the row does. It is fixed at
        // creation.
        AccessibilityUtils.setClickActionLabel(layout,
                parent.getContext().getString(R.string.talkback_examine));
        return layout;
    }

    @Override
    public void onItemSelected() {
        if (peripheralLayout != null) {
            peripheralLayout.setAlpha(0.7f);
        }
    }

    @Override
    public void onItemClear(float alpha) {
        if (peripheralLayout != null) {
            peripheralLayout.setAlpha(alpha);
        }
    }
}
