/*
 * Shows a list of devices as selectable cards, each with a "room-device" label, a product image
 * and a radio button, and keeps at most one device selected. The selection flag lives on each
 * AtomicDevice in the adapter's own list. Binding sets the radio state and the TalkBack text from
 * that flag. A click on an unselected card clears the old selection, marks the new one and reports
 * it through OnDeviceSelectListener.
 */
package com.vivo.vhome.atomic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.selection.VRadioButton;
import com.vivo.vhome.R;
import com.vivo.vhome.server.response.AtomicDevice;
import com.vivo.vhome.ui.ShadowFrameLayout;
import com.vivo.vhome.ui.holder.BaseViewHolder2;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.DeviceIconLoader;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class AtomicDeviceAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own list; the constructor and updateDevices copy items into it, so later
     * changes to the caller's list do not show here.
     */
    private List<AtomicDevice> devices = new ArrayList<>();
    private OnDeviceSelectListener listener;
    private Context context;
    /**
     * The radio button is hidden from accessibility because the root view carries the full spoken
     * description.
     */
    public static class AtomicDeviceViewHolder extends BaseViewHolder2 {
        ShadowFrameLayout rootView;
        TextView nameView;
        ImageView productImageView;
        VRadioButton radioButton;
        public AtomicDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_device_widget_root_view);
            nameView = itemView.findViewById(R.id.name_tv);
            productImageView = itemView.findViewById(R.id.device_img);
            radioButton = itemView.findViewById(R.id.radio_button);
            AccessibilityUtils.hideFromAccessibility(radioButton);
        }
    }

    public AtomicDeviceAdapter(Context context, List<AtomicDevice> devices, OnDeviceSelectListener listener) {
        this.devices.addAll(devices);
        this.context = context;
        this.listener = listener;
    }

    /**
     * 更新设备列表
     */
    public void updateDevices(List<AtomicDevice> devices) {
        // Replaces the whole content and rebinds every row, so the selection shown afterwards
        // comes from the new items' flags.
        this.devices.clear();
        this.devices.addAll(devices);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDeviceViewHolder(parent, viewType);
    }

    public AtomicDeviceViewHolder createDeviceViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_widget, parent, false);
        return new AtomicDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only creates AtomicDeviceViewHolder.
        bindDeviceViewHolder((AtomicDeviceViewHolder) holder, position);
    }

    public void bindDeviceViewHolder(AtomicDeviceViewHolder holder, int position) {
        AtomicDevice device = devices.get(position);
        // For example, room "Bedroom" and device "Lamp" show as "Bedroom-Lamp".
        holder.nameView.setText(device.getRoomName() + "-" + device.getDeviceName());
        VHomeLog.d("AtomicAdapter", "position: " + position + device.isSelected());
        // An unselected row is announced as a button with a select action; a selected row drops
        // its click action, since clicking it does nothing.
        if (!device.isSelected()) {
            VHomeLog.d("AtomicAdapter", "pImageView.setImageResource");
            holder.radioButton.setChecked(false);
            holder.rootView.setContentDescription(context.getString(R.string.talkback_no_select) + "," + device.getRoomName() + "," + device.getDeviceName());
            AccessibilityUtils.setRoleDescription(holder.rootView, context.getString(R.string.talkback_button));
            AccessibilityUtils.setClickActionLabel(holder.rootView, context.getString(R.string.talkback_selected));
        } else {
            holder.radioButton.setChecked(true);
            holder.rootView.setContentDescription(context.getString(R.string.talkback_has_select) + "," + device.getRoomName() + "," + device.getDeviceName());
            AccessibilityUtils.resetRoleDescription(holder.rootView);
            AccessibilityUtils.disableClickAction(holder.rootView);
        }
        DeviceIconLoader.loadImageFromUrl(device.getProductImg(), holder.productImageView);
        // The listener captures the position and device of this bind; the rebinds triggered by
        // notifyItemChanged refresh it.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VHomeLog.d("AtomicAdapter", "onClick position: " + position + device.isSelected());
                // Clicks do nothing without a listener or on a row that is already selected.
                if (listener != null && !device.isSelected()) {
                    // Single selection: clear the previously selected device first
                    for (int i = 0; i < getItemCount(); i++) {
                        if (devices.get(i).isSelected()) {
                            devices.get(i).setSelected(false);
                            notifyItemChanged(i, devices.get(i));
                            break;
                        }
                    }
                    // The radio button is checked at once, before the listener runs and the row is
                    // rebound.
                    device.setSelected(true);
                    holder.radioButton.setChecked(true);
                    listener.onDeviceSelected(v, position, device);
                    notifyItemChanged(position, devices.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (devices == null) {
            return 0;
        } else {
            return devices.size();
        }
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an id follows the slot rather than the device.
        return i;
    }

    /**
     * Called only when a previously unselected device is clicked, after the selection flags have
     * been updated.
     */
    public interface OnDeviceSelectListener {
        void onDeviceSelected(View view, int position, AtomicDevice device);
    }

}
