/*
 * Holds a ModelItemLayout row that can be dragged. create builds it with the adapter's click
 * callback, the constructor marks the holder checked through the base flag, and bind hands a
 * DeviceInfo to the layout. getModelLayout returns the layout to callers, or null if the view was
 * another type. highlight and unhighlight switch its opacity between 0.7 and 1.
 */
package com.vivo.vhome.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.adapter2.DeviceListRecyclerViewAdapter;
import com.vivo.vhome.ui.widget.ModelItemLayout;
import com.vivo.vhome.ui.widget.drag.DragViewHolder;

public class ModelItemViewHolder extends BaseViewHolder implements DragViewHolder {

    private ModelItemLayout modelLayout = null;

    public ModelItemViewHolder(View itemView){
        super(itemView);
        initView(itemView);
        // Every holder of this type starts checked, unlike the base default of false.
        setChecked(true);
    }

    private void initView(View itemView) {
        if(itemView instanceof ModelItemLayout){
            modelLayout = (ModelItemLayout) itemView;
        }
    }

    public void bind(DeviceInfo deviceInfo){
        if(modelLayout != null){
            modelLayout.bindDevice(deviceInfo);
        }
    }

    public ModelItemLayout getModelLayout(){
        return modelLayout;
    }

    @Override
    public void highlight() {
        if(modelLayout != null){
            modelLayout.setAlpha(0.7f);
        }
    }

    @Override
    public void unhighlight() {
        if(modelLayout != null){
            modelLayout.setAlpha(1f);
        }
    }

    public static View create(ViewGroup parent, DeviceListRecyclerViewAdapter.OnItemClickListener callback){
        ModelItemLayout modelLayout = new ModelItemLayout(parent.getContext());
        modelLayout.setItemClickCallback(callback);
        return modelLayout;
    }
}
