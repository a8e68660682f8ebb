/*
 * Device list for a room's detail view; it replaces the base flag binding with a check mark and a
 * subtitle chosen from the room id and each device's flag mode.
 */
package com.vivo.vhome.ui.adapter;

import android.content.Context;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.ui.widget.DeviceListItemLayout;

public class RoomDetailDeviceListAdapter extends DeviceListAdapter {
    private static final String TAG = "RoomDetailDeviceListAdapter";
    private RoomInfo room = null;
    public RoomDetailDeviceListAdapter(Context context,RoomInfo room) {
        super(context);
        this.room =  room;
    }

    /**
     * For a room id of 0 or below, every row reads as added and the check and summary are hidden;
     * otherwise flag mode 2 shows the added text with a checked mark, and any other mode shows the
     * device's own room name with an unchecked mark.
     */
    @Override
    protected void bindDevice(DeviceListItemLayout layout, DeviceInfo device, int position) {
        layout.setCheckVisible(View.VISIBLE);
        layout.setIcon(device);
        if(room!=null && room.getRoomId()<=0 ){
            layout.setSubText(context.getString(R.string.room_detail_added));
            layout.setCheckVisible(View.GONE);
            layout.setSumarryVisible(View.GONE);
        }else{

            if (device.getFlagMode() == 2) {
                layout.setSubText(context.getString(R.string.room_detail_added));
                layout.setCheckBackground(R.drawable.vigour_btn_check_on_normal_light_svg);
            } else {
                layout.setSubText(device.getRoomName());
                layout.setCheckBackground(R.drawable.vigour_btn_check_off_normal_light_svg);
            }
        }
    }
}
