/*
 * Shows DeviceInfo rows, each a recycled DeviceListItemLayout filled with icon, name and room
 * name. An OnItemActionListener turns on the flag path in bindDevice: the row's flag shows the
 * device's flag mode, a tap toggles it, and the listener is told of the change and of each bound
 * row so it can add its own binding.
 */
package com.vivo.vhome.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.widget.DeviceListItemLayout;

import java.util.ArrayList;

public class DeviceListAdapter extends BaseAdapter {

    protected Context context;
    /**
     * Private copy filled by setDevices; the caller's list is not kept.
     */
    private ArrayList<DeviceInfo> devices = new ArrayList<>();
    /**
     * In check mode rows show the condition icon instead of the normal device icon.
     */
    private boolean checkMode;
    private OnItemActionListener actionListener;

    public interface OnItemActionListener {
        void onFlagStateChanged();

        void onBindItem(DeviceListItemLayout layout, DeviceInfo device, int position);
    }

    public DeviceListAdapter(Context context) {
        this.context = context;
    }

    public DeviceListAdapter(Context context, boolean checkMode) {
        this.context = context;
        this.checkMode = checkMode;
    }

    /**
     * Rows with a flag: a tap on it switches the device between unselected (1) and selected (2).
     */
    public DeviceListAdapter(Context context, boolean checkMode, OnItemActionListener actionListener) {
        this(context, checkMode);
        this.actionListener = actionListener;
    }
    public void setDevices(ArrayList devices) {

        this.devices.clear();
        if (devices != null) {
            this.devices.addAll(devices);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices != null ? devices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < devices.size()) {
            return devices.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            holder.layout = new DeviceListItemLayout(context);
            view = holder.layout;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Rows with a missing holder, a position past the end or a null device are returned
        // without rebinding.
        if (holder == null || position >= devices.size()) {
            return view;
        }
        DeviceListItemLayout layout = holder.layout;
        DeviceInfo info = devices.get(position);
        if (layout == null || info == null) {
            return view;
        }

        if (checkMode) {
            layout.setConditionIcon(info);
        } else {
            layout.setIcon(info);
        }
        layout.setMainText(info.getName());
        layout.setSubText(info.getRoomName());
        // Dividers are hidden on every row.
        layout.setDividerVisible(View.GONE);
        bindDevice(layout, info, position);

        return view;
    }
    /**
     * Hook for subclasses; without a listener the flag is neither bound nor given a tap listener
     * here.
     */
    protected void bindDevice(final DeviceListItemLayout layout, final DeviceInfo device, int position) {
        if (actionListener == null) {
            return;
        }
        layout.bindFlagMode(device);
        layout.setFlagIvStateChangeListener(new DeviceListItemLayout.FlagStateListener() {
            @Override
            public void onFlagChanged() {
                // Flag mode 2 becomes 1, and any other value becomes 2; for example, 1 becomes 2
                // and 0 also becomes 2. The row is rebound at once so the flag image follows
                // without a full list refresh.
                device.setFlagMode(device.getFlagMode() == 2 ? 1 : 2);
                layout.bindFlagMode(device);
                actionListener.onFlagStateChanged();
            }
        });
        actionListener.onBindItem(layout, device, position);
    }

    /**
     * Stored as the row view's tag so a recycled row reuses its layout.
     */
    static class ViewHolder {
        DeviceListItemLayout layout;
    }

}
