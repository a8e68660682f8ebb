/*
 * Wraps one device row in the family list and handles its drag feedback. createView builds the
 * layout for a given view type and attaches the adapter's item listener. bind saves the info and
 * passes it, the edit mode and the view type to the layout. setEditMode switches edit mode without
 * a full rebind. onItemSelected uses the info saved by bind to decide whether to dim the row when
 * a drag starts, and onItemClear restores the given alpha.
 */
package com.vivo.vhome.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.ui.widget.FamilyDeviceItemLayout;
import com.vivo.vhome.ui.widget.drag.DragItemViewHolder;

/**
 * 我家列表设备子项ViewHolder
 */
public class FamilyDeviceHolder extends BaseViewHolder2 implements DragItemViewHolder {

    /**
     * Null for any other item view, which turns every instance method into a no-op.
     */
    private FamilyDeviceItemLayout familyLayout = null;
    /**
     * The last item passed to bind. onItemSelected reads it, so a drag before the first bind
     * leaves the row undimmed.
     */
    private BaseInfo info;

    public FamilyDeviceHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * 初始化View
     */
    private void initView(View itemView) {
        if (itemView instanceof FamilyDeviceItemLayout) {
            familyLayout = (FamilyDeviceItemLayout) itemView;
        }
    }

    /**
     * 绑定设备
     */
    public void bind(BaseInfo info, int editMode, int viewType) {
        this.info = info;
        if (familyLayout != null) {
            familyLayout.updateLayout(info, editMode, viewType);
        }
    }

    /**
     * 设置编辑模式
     */
    public void setEditMode(boolean isEdit) {
        if (familyLayout != null) {
            familyLayout.updateEditMode(isEdit);
        }
    }

    /**
     * 创建设备项视图
     */
    public static View createView(ViewGroup parent, DeviceAdapter.OnItemSelectedListener itemListener, int viewType) {
        // The view type is passed both to the constructor and to setViewType.
        FamilyDeviceItemLayout layout = new FamilyDeviceItemLayout(parent.getContext(), viewType);
        layout.setViewType(viewType);
        layout.setItemClickCallback(itemListener);
        return layout;
    }

    @Override
    public void onItemSelected() {
        // 仅对视图类型不为24、且非vivo_watch的设备项降低透明度
        if (familyLayout != null && getItemViewType() != 24) {
            BaseInfo localInfo = this.info;
            // An info that is not a DeviceInfo, including null, is also left at full alpha.
            if (localInfo instanceof DeviceInfo &&
                    !TextUtils.equals(((DeviceInfo) localInfo).getManufacturerId(), "vivo_watch")) {
                // 0.65 is slightly dimmer than the 0.7 the other drag holders use.
                familyLayout.setAlpha(0.65f);
            }
        }
    }

    @Override
    public void onItemClear(float alpha) {
        if (familyLayout != null) {
            familyLayout.setAlpha(alpha);
        }
    }
}
