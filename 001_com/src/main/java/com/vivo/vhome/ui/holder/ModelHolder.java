/*
 * Wraps one draggable model row. createView builds a ModelItemLayout with the adapter's item
 * listener, bind passes a DeviceInfo to it, and getModelLayout exposes it to callers. The
 * constructor blocks sideways dragging through the base flag. The drag callbacks dim the row to
 * 0.7 alpha when it is picked up and set the given alpha when it is released.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.ui.widget.ModelItemLayout;
import com.vivo.vhome.ui.widget.drag.DragItemViewHolder;

/**
 * 型号项子项ViewHolder
 */
public class ModelHolder extends BaseViewHolder2 implements DragItemViewHolder {

    /**
     * Null for any other view. bind and both drag callbacks then do nothing, and getModelLayout
     * returns null.
     */
    private ModelItemLayout modelLayout = null;

    public ModelHolder(View itemView) {
        super(itemView);
        initView(itemView);
        setForbiddenHorizontalDrag(true);
    }

    /**
     * 初始化View
     */
    private void initView(View itemView) {
        if (itemView instanceof ModelItemLayout) {
            modelLayout = (ModelItemLayout) itemView;
        }
    }

    /**
     * 绑定设备
     */
    public void bind(DeviceInfo deviceInfo) {
        if (modelLayout != null) {
            modelLayout.bindDevice(deviceInfo);
        }
    }

    public ModelItemLayout getModelLayout() {
        return modelLayout;
    }

    /**
     * 创建设备项视图
     */
    public static View createView(ViewGroup parent, DeviceAdapter.OnItemSelectedListener itemListener) {
        ModelItemLayout layout = new ModelItemLayout(parent.getContext());
        layout.setItemClickCallback(itemListener);
        return layout;
    }

    @Override
    public void onItemSelected() {
        if (modelLayout != null) {
            modelLayout.setAlpha(0.7f);
        }
    }

    @Override
    public void onItemClear(float alpha) {
        if (modelLayout != null) {
            modelLayout.setAlpha(alpha);
        }
    }
}
