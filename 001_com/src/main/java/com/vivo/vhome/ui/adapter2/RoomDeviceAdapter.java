/*
 * Binds each device row for a room's device picker. When the room's ID is zero or below, every row
 * shows the added label with no checkbox and no click action; otherwise each row shows a
 * non-clickable checkbox that mirrors the device's checked flag.
 */
package com.vivo.vhome.ui.adapter2;

import android.content.Context;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.ui.widget.RoomDeviceListItemLayout;
import com.vivo.vhome.utils.AccessibilityUtils;

/**
 * 房间设备列表适配器
 */
public class RoomDeviceAdapter extends RoomDeviceListAdapter {
    private RoomInfo roomInfo;

    public RoomDeviceAdapter(Context context, RoomInfo roomInfo) {
        super(context);
        this.roomInfo = roomInfo;
    }

    @Override
    protected void onBindItem(RoomDeviceListItemLayout itemView, DeviceInfo deviceInfo, int position) {
        itemView.setCheckVisible(View.VISIBLE);
        itemView.bindIcon(deviceInfo);
        // Only the last row, judged by the inherited getCount, hides its divider.
        if (position == getCount() - 1) {
            itemView.setDividerVisible(View.GONE);
        } else {
            itemView.setDividerVisible(View.VISIBLE);
        }
        if (roomInfo != null && roomInfo.getRoomId() <= 0) {
            itemView.setSubText(context.getString(R.string.room_detail_added));
            itemView.setCheckVisible(View.GONE);
            AccessibilityUtils.disableClickAction(itemView);
        } else {
            //禁止checkBox的事件
            itemView.getCheckBox().setClickable(false);
            itemView.setCheckBox(deviceInfo.isChecked());
            if (deviceInfo.isChecked()) {
                itemView.setSubText(context.getString(R.string.room_detail_added));
            } else {
                itemView.setSubText(deviceInfo.getRoomName());
            }
        }
    }
}
