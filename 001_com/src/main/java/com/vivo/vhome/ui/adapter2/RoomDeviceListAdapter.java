/*
 * Backs a ListView with one RoomDeviceListItemLayout row per device, each showing the device icon,
 * its name and its room name. The adapter keeps its own copy of the devices, replaced by setItems,
 * and recycles rows through a holder stored in the view tag. Subclasses can add to each row by
 * overriding onBindItem, which runs after the common fields are set.
 */
package com.vivo.vhome.ui.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.widget.RoomDeviceListItemLayout;

import java.util.ArrayList;

public class RoomDeviceListAdapter extends BaseAdapter {
    protected Context context;
    private ArrayList<DeviceInfo> items = new ArrayList<>();

    public RoomDeviceListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Raw list, so its elements must be DeviceInfo; a null list empties the adapter.
     */
    public void setItems(ArrayList items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RoomDeviceViewHolder holder = null;
        View view = convertView;
        // A new row stores its holder as its tag, so it can be reused when it comes back as
        // convertView.
        if (convertView == null) {
            holder = new RoomDeviceViewHolder();
            holder.layout = new RoomDeviceListItemLayout(context);
            view = holder.layout;
            view.setTag(holder);
        } else {
            holder = (RoomDeviceViewHolder) convertView.getTag();
        }
        // Positions past the end of the list are returned unbound.
        if (holder != null && position < items.size()) {
            RoomDeviceListItemLayout layout = holder.layout;
            DeviceInfo item = items.get(position);
            if (layout != null && item != null) {
                layout.bindIcon(item);
                layout.setMainText(item.getName());
                layout.setSubText(item.getRoomName());
                onBindItem(layout, item, position);
            }
        }
        return view;
    }

    /**
     * Empty by default; it runs last, so an override can change what the common binding set.
     */
    protected void onBindItem(RoomDeviceListItemLayout layout, DeviceInfo info, int position) {

    }

    static class RoomDeviceViewHolder {
        RoomDeviceListItemLayout layout;
    }

}
