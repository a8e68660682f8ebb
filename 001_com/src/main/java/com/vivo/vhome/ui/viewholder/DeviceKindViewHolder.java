/*
 * Holds a DeviceKindLayout row. create attaches the adapter's click callback, and bind passes a
 * TitleInfo together with the holder's current adapter position.
 */
package com.vivo.vhome.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.TitleInfo;
import com.vivo.vhome.ui.adapter2.DeviceListRecyclerViewAdapter;
import com.vivo.vhome.ui.widget.DeviceKindLayout;

public class DeviceKindViewHolder extends BaseViewHolder{

    DeviceKindLayout kindLayout = null;

    public DeviceKindViewHolder(View itemView){
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView){
        if(itemView instanceof DeviceKindLayout){
            kindLayout = (DeviceKindLayout) itemView;
        }
    }

    public void bind(TitleInfo data){
        if(kindLayout != null){
            // getAdapterPosition is read when bind runs, so the layout gets the row's current
            // position. RecyclerView returns NO_POSITION (-1) when it cannot work out that
            // position.
            kindLayout.bindTitle(data, getAdapterPosition());
        }
    }

    public static View create(ViewGroup parent, DeviceListRecyclerViewAdapter.OnItemClickListener callback){
        DeviceKindLayout kindLayout = new DeviceKindLayout(parent.getContext());
        kindLayout.setItemClickCallback(callback);
        return kindLayout;
    }
}
