/*
 * Holds a DeviceCombineLayout row. create builds it from the parent's context and attaches the
 * adapter's click callback, the adapter wraps that view in this holder, and bind passes a
 * CombineInfo to it.
 */
package com.vivo.vhome.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.CombineInfo;
import com.vivo.vhome.ui.adapter2.DeviceListRecyclerViewAdapter;
import com.vivo.vhome.ui.widget.DeviceCombineLayout;

public class DeviceCombineViewHolder extends BaseViewHolder{

    DeviceCombineLayout combineLayout;

    public DeviceCombineViewHolder(View itemView){
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView) {
        // The cast happens only for a DeviceCombineLayout. For any other item view the field stays
        // null and bind skips its work without an error.
        if(itemView instanceof DeviceCombineLayout){
            combineLayout = (DeviceCombineLayout) itemView;
        }
    }

    public void bind(CombineInfo combineInfo){
        if(combineLayout != null){
            combineLayout.bindCombineInfo(combineInfo, null, false);
        }
    }

    public static View create(ViewGroup parent, DeviceListRecyclerViewAdapter.OnItemClickListener callback){
        DeviceCombineLayout combineLayout = new DeviceCombineLayout(parent.getContext());
        combineLayout.setItemClickCallback(callback);
        return combineLayout;
    }
}
