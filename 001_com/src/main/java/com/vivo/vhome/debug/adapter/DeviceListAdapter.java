/*
 * Supplies a list view with one DeviceTitleLayout row per DeviceInfo held in a private list that
 * setItems replaces as a whole. getView builds a row and tags it with a holder the first time,
 * takes the holder back from a recycled view afterwards, binds the device at that position, then
 * calls onBindItem, an empty hook that subclasses can override for extra per-row work.
 */
package com.vivo.vhome.debug.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.debug.ui.DeviceTitleLayout;

import java.util.ArrayList;

public class DeviceListAdapter extends BaseAdapter {
    protected Context context;

    public DeviceListAdapter(Context context) {
        this.context = null;
        this.items = new ArrayList<>();
        this.context = context;
    }

    private ArrayList<DeviceInfo> items;

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not show until setItems is called again; null just empties the list, and the notification
     * makes the attached view redraw.
     */
    public void setItems(ArrayList items){
        this.items.clear();
        if(items!=null){
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null?items.size():0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position,
                        View convertView,
                        ViewGroup parent) {
        View view = convertView;
        DeviceViewHolder viewHolder;
        // A row is created only when the list view offers no recycled view; storing the holder as
        // the view's tag lets a recycled row return its layout directly.
        if (convertView == null) {
            viewHolder = new DeviceViewHolder();
            viewHolder.layout = new DeviceTitleLayout(context);
            view = viewHolder.layout;
            view.setTag(viewHolder);
        } else {
            viewHolder = (DeviceViewHolder) convertView.getTag();
        }

        // A position at or past the end is returned unbound, e.g. position 5 when the list holds 5
        // devices.
        if (viewHolder == null || position >= items.size()) {
            return view;
        }

        DeviceTitleLayout layout = viewHolder.layout;
        DeviceInfo deviceInfo = items.get(position);
        if (layout != null && deviceInfo != null) {
            layout.bindDevice(deviceInfo, position);
            // Runs after the standard binding, so an override sees the row already filled in and
            // can adjust it.
            onBindItem(layout, deviceInfo, position);
        }

        return view;
    }

    protected void onBindItem(DeviceTitleLayout layout, DeviceInfo deviceInfo, int position) {
    }

    static class DeviceViewHolder {
        DeviceTitleLayout layout;
    }


}
