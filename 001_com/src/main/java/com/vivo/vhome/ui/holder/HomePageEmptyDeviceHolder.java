/*
 * Wraps the guide row shown when the home page has no devices. createView builds a
 * HomePageEmptyDeviceLayout, the constructor keeps it, and bind passes it the promotion device
 * info.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.PropagandaPromotionDeviceInfo;
import com.vivo.vhome.ui.widget.HomePageEmptyDeviceLayout;

/**
 * 首页空设备引导项ViewHolder
 */
public class HomePageEmptyDeviceHolder extends BaseViewHolder2 {

    /**
     * Package-private, and null unless the item view is the empty layout, in which case bind is
     * skipped.
     */
    HomePageEmptyDeviceLayout emptyLayout;

    public HomePageEmptyDeviceHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * 初始化View
     */
    private void initView(View itemView) {
        if (itemView instanceof HomePageEmptyDeviceLayout) {
            emptyLayout = (HomePageEmptyDeviceLayout) itemView;
        }
    }

    /**
     * 绑定设备信息
     */
    public void bind(PropagandaPromotionDeviceInfo info) {
        if (emptyLayout != null) {
            emptyLayout.bindInfo(info);
        }
    }

    /**
     * 创建Layout
     */
    public static View createView(ViewGroup parent) {
        return new HomePageEmptyDeviceLayout(parent.getContext());
    }
}
