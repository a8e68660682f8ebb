/*
 * Wraps an AiScanDeviceItemLayout row for a RecyclerView. The static create builds the row and
 * attaches the adapter's click callback, the adapter passes that view to the constructor, and bind
 * hands a DeviceInfo to the layout. For dragging, highlight dims the row to 0.7 opacity and
 * unhighlight restores it to 1.
 */
package com.vivo.vhome.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.adapter2.DeviceListRecyclerViewAdapter;
import com.vivo.vhome.ui.widget.AiScanDeviceItemLayout;
import com.vivo.vhome.ui.widget.drag.DragViewHolder;

public class AiScanDeviceViewHolder extends BaseViewHolder implements DragViewHolder{

    /**
     * Stays null when the holder wraps any other kind of view, so every later call does nothing.
     */
    private AiScanDeviceItemLayout itemLayout = null;

    public AiScanDeviceViewHolder(View itemView){
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView){
        if(itemView instanceof AiScanDeviceItemLayout){
            itemLayout = (AiScanDeviceItemLayout) itemView;
        }
    }

    public void bind(DeviceInfo data){
        if(itemLayout != null){
            itemLayout.bindDevice(data);
        }
    }

    @Override
    public void highlight() {
        if(itemLayout != null){
            itemLayout.setAlpha(0.7f);
        }
    }

    @Override
    public void unhighlight() {
        if(itemLayout != null){
            itemLayout.setAlpha(1f);
        }
    }

    public static View create(ViewGroup parent, DeviceListRecyclerViewAdapter.OnItemClickListener callback){
        AiScanDeviceItemLayout itemLayout = new AiScanDeviceItemLayout(parent.getContext());
        itemLayout.setItemClickCallback(callback);
        return itemLayout;
    }
}
