/*
 * Holds a ScanDeviceItemLayout row. create builds it with the adapter's click callback, the
 * constructor keeps a typed reference, and bind hands a DeviceInfo to the layout.
 */
package com.vivo.vhome.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.adapter2.DeviceListRecyclerViewAdapter;
import com.vivo.vhome.ui.widget.ScanDeviceItemLayout;

public class ScanDeviceViewHolder extends BaseViewHolder {

    private ScanDeviceItemLayout scanItemLayout = null;

    public ScanDeviceViewHolder(View itemView){
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView){
        if(itemView instanceof ScanDeviceItemLayout){
            scanItemLayout = (ScanDeviceItemLayout) itemView;
        }
    }

    public void bind(DeviceInfo data){
        if(scanItemLayout != null){
            scanItemLayout.bindDevice(data);
        }
    }

    public static View create(ViewGroup parent, DeviceListRecyclerViewAdapter.OnItemClickListener callback){
        // The cast to String picks the constructor overload that takes a String, and passes null
        // for that argument.
        ScanDeviceItemLayout scanItemLayout = new ScanDeviceItemLayout(parent.getContext(), (String) null);
        scanItemLayout.setItemClickCallback(callback);
        return scanItemLayout;
    }
}
