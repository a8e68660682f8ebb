/*
 * Lists devices as DeviceConditionLayout rows for picking, using the adapter's own copy of the
 * list. The check listener is attached once, when a row is created, since it is the same for all
 * rows; binding only sets the device.
 */
package com.vivo.vhome.scene.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.ui.widget.DeviceConditionLayout;

import java.util.ArrayList;
import java.util.List;

public class DeviceSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<DevicesBean> devices = new ArrayList<>();
    private DeviceConditionLayout.OnItemCheckChangeListener checkListener;

    public DeviceSelectAdapter(Context context, DeviceConditionLayout.OnItemCheckChangeListener checkListener) {
        this.context = context;
        this.checkListener = checkListener;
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
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DeviceConditionLayout conditionLayout = new DeviceConditionLayout(context);
        // Set at creation rather than at bind, so it stays in place through recycling without
        // being reset.
        conditionLayout.setItemCheckChangeListener(checkListener);
        return new DeviceSelectHolder(conditionLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (null != holder && null != holder.itemView) {
            if (holder.itemView instanceof DeviceConditionLayout) {
                final DevicesBean device = devices.get(position);
                ((DeviceConditionLayout) holder.itemView).setDevice(device);
            }
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public class DeviceSelectHolder extends RecyclerView.ViewHolder {
        public DeviceSelectHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made through it appear only after a
     * notify call on the adapter.
     */
    public List<DevicesBean> getDevices() {
        return devices;
    }
}
