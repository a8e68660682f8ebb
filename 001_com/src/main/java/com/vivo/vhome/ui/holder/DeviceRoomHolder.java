/*
 * Wraps one device room row. createView builds a DeviceRoomLayout, the constructor keeps it, and
 * bind passes a RoomInfo to it.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.ui.widget.DeviceRoomLayout;

/**
 * 设备房间项ViewHolder
 */
public class DeviceRoomHolder extends BaseViewHolder2 {

    /**
     * Null unless the item view is a DeviceRoomLayout, in which case bind is skipped.
     */
    DeviceRoomLayout roomLayout = null;

    public DeviceRoomHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * 初始化View
     */
    private void initView(View itemView) {
        if (itemView instanceof DeviceRoomLayout) {
            roomLayout = (DeviceRoomLayout) itemView;
        }
    }

    /**
     * 绑定设备房间
     */
    public void bind(RoomInfo roomInfo) {
        if (roomLayout != null) {
            roomLayout.bindRoom(roomInfo);
        }
    }

    /**
     * 创建Layout
     */
    public static View createView(ViewGroup parent) {
        return new DeviceRoomLayout(parent.getContext());
    }
}
