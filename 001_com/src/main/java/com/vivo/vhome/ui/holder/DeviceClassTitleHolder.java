/*
 * Wraps a device class title row. createView builds a DeviceClassTitleLayout, and the constructor
 * keeps it when the given view is one. bind forwards the title, position, id and IoT flag to the
 * layout unchanged.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.TitleInfo;
import com.vivo.vhome.ui.widget.DeviceClassTitleLayout;

public class DeviceClassTitleHolder extends BaseViewHolder2 {

    /**
     * Package-private, and left null for any other view type, in which case bind does nothing.
     */
    DeviceClassTitleLayout titleLayout;

    public DeviceClassTitleHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * 初始化View
     */
    private void initView(View itemView) {
        if (itemView instanceof DeviceClassTitleLayout) {
            titleLayout = (DeviceClassTitleLayout) itemView;
        }
    }

    /**
     * 绑定标题信息
     */
    public void bind(TitleInfo titleInfo, int position,String simpleId,boolean showIot) {
        if (titleLayout != null) {
            titleLayout.bindTitle(titleInfo, position,simpleId, showIot);
        }
    }

    /**
     * 创建设备项视图
     */
    public static View createView(ViewGroup parent) {
        return new DeviceClassTitleLayout(parent.getContext());
    }
}
