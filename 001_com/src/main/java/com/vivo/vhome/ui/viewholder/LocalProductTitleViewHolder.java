/*
 * Holds a section title row inflated from local_product_title_item. The constructor marks the
 * holder disabled through the base flag. bind writes the TitleInfo's name into the view and stores
 * the position as the view's tag.
 */
package com.vivo.vhome.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.TitleInfo;

public class LocalProductTitleViewHolder extends BaseViewHolder {

    private View titleView = null;

    public LocalProductTitleViewHolder(View itemView){
        super(itemView);
        initView(itemView);
        setEnabled(false);
    }

    private void initView(View itemView){
        titleView = itemView;
    }

    public void bind(TitleInfo data,int position){
        if(data != null && titleView instanceof TextView){
            // Both steps need a non-null title and a root view that is a TextView. The position is
            // stored as a boxed Integer tag.
            titleView.setTag(position);
            ((TextView) titleView).setText(data.getTitleName());
        }
    }

    public static View create(ViewGroup parent){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_product_title_item,null);
        return view;
    }
}
