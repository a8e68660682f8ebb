/*
 * Supplies a RecyclerView with one CarDeviceItemLayout row per DeviceInfo in the list given to
 * setDevices. Every position gets the same holder type, and binding passes the device at that
 * position to the row's layout, which draws it and handles its taps. The holder also takes drag
 * callbacks, dimming the row while it is dragged and then setting the alpha its caller supplies.
 */
package com.vivo.vhome.carNetworking.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.holder.BaseViewHolder2;
import com.vivo.vhome.ui.widget.drag.DragItemViewHolder;

import java.util.ArrayList;

public class CarDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity = null;
    private ArrayList<DeviceInfo> devices = null;

    public CarDeviceAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The list is kept by reference, not copied, so later changes to it show only after another
     * notify. notifyDataSetChanged rebinds every visible row.
     */
    public void setDevices(ArrayList<DeviceInfo> deviceInfos) {
        devices = deviceInfos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // parent and viewType are ignored; the row is built from the Activity passed to the
        // constructor, which CarDeviceItemLayout needs because it casts its context to Activity.
        return new CarDeviceViewHolder(CarDeviceViewHolder.createDeviceView(activity));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int weeklyUsePos = position;
        DeviceInfo deviceInfo = null;
        // A null list, a position past the end or a null entry leaves the holder unbound, so a
        // reused row keeps showing its previous device.
        if (devices != null && devices.size() > weeklyUsePos) {
            deviceInfo = devices.get(weeklyUsePos);
        }
        if (deviceInfo == null) {
            return;
        }
        if (holder instanceof CarDeviceViewHolder) {
            ((CarDeviceViewHolder) holder).bindDevice(deviceInfo);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if (devices != null && devices.size() >= 1) {
            return devices.size();
        }
        return 0;
    }

    public static class CarDeviceViewHolder extends BaseViewHolder2 implements DragItemViewHolder {
        private CarDeviceItemLayout deviceView = null;

        public CarDeviceViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            // Only a CarDeviceItemLayout is kept; with any other view, deviceView stays null and
            // bind and drag calls do nothing.
            if (itemView instanceof CarDeviceItemLayout) {
                deviceView = (CarDeviceItemLayout) itemView;
            }
        }

        public void bindDevice(DeviceInfo deviceInfo) {
            if (deviceView != null) {
                deviceView.updateLayout(deviceInfo);
            }
        }

        public static View createDeviceView(final Activity activity) {
            return new CarDeviceItemLayout(activity);
        }

        @Override
        public void onItemSelected() {
            if (deviceView != null) {
                // Dims the row to 0.7 while it is selected for dragging; onItemClear then sets
                // whatever alpha the drag helper passes as scaleSize.
                deviceView.setAlpha(0.7f);
            }
        }

        @Override
        public void onItemClear(float scaleSize) {
            if (deviceView != null) {
                deviceView.setAlpha(scaleSize);
            }
        }
    }
}
