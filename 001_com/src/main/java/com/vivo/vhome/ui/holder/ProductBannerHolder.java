/*
 * Shows a product banner image. createView inflates a layout resource without a parent, and the
 * constructor keeps the root when it is an ImageView. bind then loads the device's logo URL into
 * that view through ImageLoadUtils.
 */
package com.vivo.vhome.ui.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.utils.ImageLoadUtils;

/**
 * 宣传图片项ViewHolder
 */
public class ProductBannerHolder extends BaseViewHolder2 {

    /**
     * Null when the inflated root is not an ImageView, and then bind loads nothing.
     */
    private ImageView bannerImage = null;

    public ProductBannerHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * 初始化View
     */
    private void initView(View itemView) {
        if (itemView instanceof ImageView) {
            bannerImage = (ImageView) itemView;
        }
    }

    /**
     * 绑定产品落地页
     */
    public void bind(DeviceInfo deviceInfo) {
        // Only the view is checked. deviceInfo must not be null, because its logo URL is read
        // directly.
        if (bannerImage != null) {
            ImageLoadUtils.loadDefaultImage(deviceInfo.getLogoUrl(), bannerImage, null);
        }
    }

    /**
     * 创建Layout
     */
    public static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.product_banner_item, null);
    }
}
