/*
 * Holds a banner image row inflated from product_banner_item. bind loads the DeviceInfo's logo URL
 * into the ImageView through ImageLoadUtils.loadDefaultImage.
 */
package com.vivo.vhome.ui.viewholder;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.utils.ImageLoadUtils;

public class ProductBannerViewHolder extends BaseViewHolder{

    private ImageView bannerImage = null;

    public ProductBannerViewHolder(View itemView){
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView){
        // The root of the inflated layout must itself be an ImageView. Otherwise bannerImage stays
        // null and bind loads nothing.
        if(itemView instanceof ImageView){
            bannerImage = (ImageView) itemView;
        }
    }

    /**
     * The NonNull annotation matters here, because getLogoUrl is called on data without a null
     * check.
     */
    public void bind(@NonNull DeviceInfo data){
        if(bannerImage != null){
            ImageLoadUtils.loadDefaultImage(data.getLogoUrl(),bannerImage, null);
        }
    }

    public static View create(ViewGroup parent){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_banner_item,null);
        return view;
    }
}
