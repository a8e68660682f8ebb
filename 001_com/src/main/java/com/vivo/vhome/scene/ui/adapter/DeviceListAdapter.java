/*
 * Shows devices read-only as DevicePropertyLayout rows, from the adapter's own copy of the list.
 * setDevices clears that copy, adds the new devices (none for null) and refreshes all rows.
 */
package com.vivo.vhome.scene.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.ui.widget.DevicePropertyLayout;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter {

    protected Context context;
    private LayoutInflater inflater;
    private List<DevicesBean> devices = new ArrayList<>();

    public DeviceListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDevices(List<DevicesBean> devices) {
        this.devices.clear();
        if (devices != null) {
            this.devices.addAll(devices);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DeviceListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DevicePropertyLayout propertyLayout = new DevicePropertyLayout(context);
        return new DeviceListHolder(propertyLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder, which returns only DeviceListHolder instances.
        DeviceListHolder deviceHolder = (DeviceListHolder) holder;
        bindViewHolder(deviceHolder, position);
    }

    /**
     * Public so other code can rebind a holder directly. Rows whose view is not a
     * DevicePropertyLayout are left as they are.
     */
    public void bindViewHolder(DeviceListHolder holder, final int position) {
        if (null != holder && null != holder.itemView) {
            if (holder.itemView instanceof DevicePropertyLayout) {
                final DevicesBean device = devices.get(position);
                ((DevicePropertyLayout) holder.itemView).setDevice(device);
            }
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public class DeviceListHolder extends RecyclerView.ViewHolder {

        public DeviceListHolder(View itemView) {
            super(itemView);
        }
    }
}
