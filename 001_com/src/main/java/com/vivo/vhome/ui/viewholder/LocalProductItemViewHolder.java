/*
 * Holds a LocalProductItemLayout row. create builds the layout from the parent's context without a
 * click callback, and bind hands a DeviceInfo to it.
 */
package com.vivo.vhome.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.widget.LocalProductItemLayout;

public class LocalProductItemViewHolder extends BaseViewHolder {

    LocalProductItemLayout localProductLayout = null;

    public LocalProductItemViewHolder(View itemView){
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView){
        // Any other item view leaves the field null, so bind does nothing instead of failing on a
        // cast.
        if(itemView instanceof LocalProductItemLayout){
            localProductLayout = (LocalProductItemLayout) itemView;
        }
    }

    public void bind(DeviceInfo data){
        if(localProductLayout != null){
            localProductLayout.bindDevice(data);
        }
    }

    public static View create(ViewGroup parent){
        LocalProductItemLayout localProductLayout = new LocalProductItemLayout(parent.getContext());
        return localProductLayout;
    }
}
