/*
 * Binds a device row of a draggable list to a MatterInfoItemLayout. inflateHolderView creates the
 * layout, the holder keeps it when the given item view is of that type, and device data and
 * edit-mode changes are forwarded to it. While a row is dragged its layout is dimmed, then given
 * back the alpha that the drag code passes in.
 */
package com.vivo.vhome.matter.ui.view;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.ui.holder.BaseViewHolder2;
import com.vivo.vhome.ui.widget.drag.DragItemViewHolder;

public class MatterViewHolder extends BaseViewHolder2 implements DragItemViewHolder {

    private MatterInfoItemLayout mItemLayout = null;

    public MatterViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * If the item view is another type, the reference stays null and every method below does
     * nothing.
     */
    private void initView(View itemView) {
        if (itemView instanceof MatterInfoItemLayout) {
            mItemLayout = (MatterInfoItemLayout) itemView;
        }
    }

    public void updateViewHolder(DeviceInfo info) {
        if (mItemLayout != null) {
            mItemLayout.updateView(info);
        }
    }

    public void updateEditMode(boolean isEditMode) {
        if (mItemLayout != null) {
            mItemLayout.updateEditMode(isEditMode);
        }
    }

    public static View inflateHolderView(ViewGroup parent, DeviceAdapter.OnItemSelectedListener listener, int viewType) {
        MatterInfoItemLayout itemLayout = new MatterInfoItemLayout(parent.getContext());
        return itemLayout;
    }

    @Override
    public void onItemSelected() {
        if (mItemLayout != null) {
            mItemLayout.setAlpha(0.7f);
        }
    }

    @Override
    public void onItemClear(float oldAlpha) {
        if (mItemLayout != null) {
            mItemLayout.setAlpha(oldAlpha);
        }
    }
}
