/*
 * Holds a DeviceMenuItemLayout row. create builds it from the parent's context with the adapter's
 * click callback, the constructor keeps a typed reference when the view matches, and bind hands a
 * DeviceInfo to it.
 */
package com.vivo.vhome.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.adapter2.DeviceListRecyclerViewAdapter;
import com.vivo.vhome.ui.widget.DeviceMenuItemLayout;

public class DeviceMenuItemViewHolder extends BaseViewHolder{

    /**
     * Null unless the item view is a DeviceMenuItemLayout. bind checks it first, so a view of
     * another type just shows no data.
     */
    DeviceMenuItemLayout menuItemLayout = null;

    public DeviceMenuItemViewHolder(View itemView){
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView){
        if(itemView instanceof DeviceMenuItemLayout){
            menuItemLayout = (DeviceMenuItemLayout) itemView;
        }
    }

    public void bind(DeviceInfo data){
        if(menuItemLayout != null){
            menuItemLayout.bindDevice(data);
        }
    }

    public static View create(ViewGroup parent, DeviceListRecyclerViewAdapter.OnItemClickListener callback){
        DeviceMenuItemLayout menuItemLayout = new DeviceMenuItemLayout(parent.getContext());
        menuItemLayout.setItemClickCallback(callback);
        return menuItemLayout;
    }
}
