/*
 * Holds a FamilyDeviceItemLayout row that can be dragged. create builds the layout with a
 * constructor argument of 0 and the adapter's click callback. bind refreshes it from a DeviceInfo
 * plus the holder's adapter position. highlight and unhighlight set its opacity to 0.7 and back to
 * 1.
 */
package com.vivo.vhome.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.adapter2.DeviceListRecyclerViewAdapter;
import com.vivo.vhome.ui.widget.FamilyDeviceItemLayout;
import com.vivo.vhome.ui.widget.drag.DragViewHolder;

public class FamilyDeviceViewHolder extends BaseViewHolder implements DragViewHolder{

    private final static String TAG = "FamilyDeviceViewHolder";
    private FamilyDeviceItemLayout familyLayout = null;

    public FamilyDeviceViewHolder(View itemView){
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView) {
        if(itemView instanceof FamilyDeviceItemLayout){
            familyLayout = (FamilyDeviceItemLayout) itemView;
        }
    }

    public void bind(DeviceInfo device){
        if(familyLayout != null){
            // The position is read from RecyclerView each time bind runs, and the last argument is
            // always the fixed value 0.
            familyLayout.updateLayout(device, getAdapterPosition(), 0);
        }
    }

    @Override
    public void highlight() {
        if(familyLayout != null){
            familyLayout.setAlpha(0.7f);
        }
    }

    @Override
    public void unhighlight() {
        if(familyLayout != null){
            familyLayout.setAlpha(1f);
        }
    }

    public static View create(ViewGroup parent, DeviceListRecyclerViewAdapter.OnItemClickListener callback){
        FamilyDeviceItemLayout itemLayout = new FamilyDeviceItemLayout(parent.getContext(), 0);
        itemLayout.setItemClickCallback(callback);
        return itemLayout;
    }
}
