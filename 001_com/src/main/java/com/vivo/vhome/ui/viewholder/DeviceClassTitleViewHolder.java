/*
 * Holds a DeviceClassTitleLayout row. create builds the layout from the parent's context with no
 * click callback, and bind passes a TitleInfo and its position to it.
 */
package com.vivo.vhome.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.TitleInfo;
import com.vivo.vhome.ui.widget.DeviceClassTitleLayout;

public class DeviceClassTitleViewHolder extends BaseViewHolder{

    /**
     * Package-private, and null unless the item view is a DeviceClassTitleLayout; in that case
     * bind does nothing.
     */
    DeviceClassTitleLayout titleLayout;

    public DeviceClassTitleViewHolder(View itemView){
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView) {
        if(itemView instanceof DeviceClassTitleLayout){
            titleLayout = (DeviceClassTitleLayout) itemView;
        }
    }

    public void bind(TitleInfo title, int position){
        if(titleLayout != null){
            titleLayout.bindTitle(title, position, null, false);
        }
    }

    public static View create(ViewGroup parent){
        DeviceClassTitleLayout titleLayout = new DeviceClassTitleLayout(parent.getContext());
        return titleLayout;
    }
}
