/*
 * Backs a ListView with one DeviceRoomItemLayout row per device, recycling rows through a holder
 * kept in the view tag. setData replaces both the device list and the room list with copies and
 * redraws. Only the devices set the row count and content, and each row fills itself through
 * updateDevice.
 */
package com.vivo.vhome.ui.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.ui.widget.DeviceRoomItemLayout;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class DeviceRoomAdapter extends BaseAdapter {

    private List<DeviceInfo> devices = new ArrayList<>();
    private ArrayList<RoomInfo> rooms = new ArrayList<>();
    private Context context;
    /**
     * Log tag, the class's simple name.
     */
    private String tag = DeviceRoomAdapter.class.getSimpleName();

    public DeviceRoomAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return devices != null ? devices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null.
        if (position >= 0 && position < devices.size()) {
            return devices.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceRoomViewHolder holder = null;
        View view = convertView;
        // A new row stores its holder as its tag, so it can be reused when it comes back as
        // convertView.
        if (convertView == null) {
            holder = new DeviceRoomViewHolder();
            holder.layout = new DeviceRoomItemLayout(context);
            view = holder.layout;
            view.setTag(holder);
        } else {
            holder = (DeviceRoomViewHolder) convertView.getTag();
        }
        // Positions past the end of the list are returned unbound.
        if (holder != null && position < devices.size()) {
            DeviceRoomItemLayout layout = holder.layout;
            DeviceInfo item = devices.get(position);
            if (layout != null && item != null) {
                layout.updateDevice(item);
            }
        }
        return view;
    }

    /**
     * Either argument may be null, which leaves that list empty after the clear.
     */
    public void setData(ArrayList<RoomInfo> rooms, ArrayList<DeviceInfo> devices) {
        VHomeLog.logInfo(tag, "updateData ");
        this.devices.clear();
        if (devices != null) {
            this.devices.addAll(devices);
        }

        this.rooms.clear();
        if (rooms != null) {
            this.rooms.addAll(rooms);
        }
        notifyDataSetChanged();
    }

    static class DeviceRoomViewHolder {
        DeviceRoomItemLayout layout;
    }

}
