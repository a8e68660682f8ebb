/*
 * Shows infrared devices in a list with a name, a type icon, an optional check box and a marker
 * for devices whose id appears in a given list of strings. updateData and updateCheckedNames copy
 * new data into the adapter's own lists and redraw every row. Binding stores each device's
 * position as its order, wires click and long-click to the two listeners, and sets talkback
 * actions by whether the device can be checked.
 */
package com.vivo.vhome.ir.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.selection.VCheckBox;
import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnItemClickListener;
import com.vivo.vhome.callback.OnItemLongClickListener;
import com.vivo.vhome.controller.HapticFeedbackHelper;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ui.holder.BaseViewHolder2;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表
 */
public class IrDeviceAdapter extends RecyclerView.Adapter<IrDeviceAdapter.IrDeviceViewHolder> {

    private List<IrDeviceInfo> devices = new ArrayList<>();

    /**
     * Holds device ids as strings; bind shows the new marker for a device whose
     * String.valueOf(getId()) is in this list.
     */
    private List<String> checkedNames = new ArrayList<>();

    private OnItemClickListener deviceClickListener;
    private OnItemLongClickListener deviceLongClickListener;

    /**
     * The passed list is copied, so it must be non-null and later changes to it are not seen.
     */
    public IrDeviceAdapter(List<IrDeviceInfo> list) {
        this.devices.addAll(list);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.deviceClickListener = clickListener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.deviceLongClickListener = longClickListener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateData(List<IrDeviceInfo> list) {
        devices.clear();
        this.devices.addAll(list);
        this.notifyDataSetChanged();
        VHomeLog.logDebug("IRDeviceRecyclerViewAdapter", "updateData " + list.size());
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateCheckedNames(List<String> list) {
        checkedNames.clear();
        this.checkedNames.addAll(list);
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public IrDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ir_item_device, parent, false);
        return new IrDeviceViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final IrDeviceViewHolder holder, final int position) {
        final IrDeviceInfo device = devices.get(position);
        // Writes the current position into the device itself, so after binding each device's order
        // matches its row; a device that is never bound keeps its old order.
        device.setOrder(position);
        holder.bind(device, checkedNames);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceClickListener != null) {
                    // The position is read on click rather than captured at bind, and the listener
                    // is checked then too, so a listener set after binding still works.
                    int pos = holder.getLayoutPosition();
                    deviceClickListener.onItemClick(v, pos, devices.get(pos));
                }
            }
        });

        holder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Haptic feedback fires and the long press is consumed even when no listener is
                // set.
                HapticFeedbackHelper.performHapticFeedback(v);
                if (deviceLongClickListener != null) {
                    int pos = holder.getLayoutPosition();
                    deviceLongClickListener.onItemLongClick(v, pos, devices.get(pos));
                }
                return true;
            }
        });

        // Checkable rows announce select or cancel-select according to the current check state and
        // drop the long-click action; other rows announce entering the control page and get an
        // empty long-click label.
        if (device.isCanCheck()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            AccessibilityUtils.setClickActionLabel(holder.root,
                    holder.root.getContext().getString(device.isChecked() ?
                            R.string.talkback_cancel_selected : R.string.talkback_selected));
            AccessibilityUtils.removeLongClickAction(holder.root);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            AccessibilityUtils.setClickActionLabel(holder.root,
                    holder.root.getContext().getString(R.string.talkback_enter_control_page));
            AccessibilityUtils.setLongClickActionLabel(holder.root, "");

        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public static class IrDeviceViewHolder extends BaseViewHolder2 {
        View root;
        TextView nameText;
        ImageView newIcon;
        ImageView iconView;
        VCheckBox checkBox;

        public IrDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            nameText = itemView.findViewById(R.id.name_tv);
            newIcon = itemView.findViewById(R.id.icon_new);
            iconView = itemView.findViewById(R.id.icon_iv);
            checkBox = itemView.findViewById(R.id.checkbox);
            FontSizeUtils.fixFontSize(itemView.getContext(), nameText, 5);
        }

        public void bind(IrDeviceInfo device, List<String> checkedNames) {
            nameText.setText(device.getDeviceName());

            // INVISIBLE, unlike GONE, keeps the marker's space in the layout.
            newIcon.setVisibility(checkedNames.contains(String.valueOf(device.getId())) ? View.VISIBLE : View.INVISIBLE);

            checkBox.setChecked(device.isChecked());

            int iconRes = IrDataManager.getInstance().getIconForType(device.getClassId());
            // A resource id of 0 or less from getIconForType falls back to the default device
            // icon.
            if(iconRes > 0) {
                iconView.setImageResource(iconRes);
            } else {
                iconView.setImageResource(R.drawable.device_icon_default);
            }
        }
    }
}
