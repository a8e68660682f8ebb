package com.vivo.vhome.ui.adapter.environment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.server.response.EnvironmentDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Grouped list of environment source devices: a row of show level 1 names the environment, the
 * rows of show level 2 under it are its devices, the selected one checked. Tapping a device row
 * hands it and its position to the listener.
 */
public class EnvironmentDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<EnvironmentDevice> devices = new ArrayList<>();
    private OnDeviceSelectListener listener;

    public EnvironmentDeviceAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnDeviceSelectListener(OnDeviceSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the rows, so later changes to the caller's list show only after the next call.
     */
    public void setDeviceList(List<EnvironmentDevice> deviceList) {
        devices = new ArrayList<>(deviceList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return devices.get(position).getShowLevel();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new TitleHolder(inflater.inflate(R.layout.environment_title_item, parent, false));
        }
        return new DeviceHolder(inflater.inflate(R.layout.environment_device_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final EnvironmentDevice device = devices.get(position);
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).title.setText(device.getEnvironmentName());
            return;
        }
        DeviceHolder deviceHolder = (DeviceHolder) holder;
        deviceHolder.name.setText(device.getDeviceName());
        deviceHolder.select.setChecked(device.isSelected());
        deviceHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = deviceHolder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onDeviceSelected(devices.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public interface OnDeviceSelectListener {
        void onDeviceSelected(EnvironmentDevice device, int position);
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView title;

        TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_tv);
        }
    }

    static class DeviceHolder extends RecyclerView.ViewHolder {
        TextView name;
        RadioButton select;

        DeviceHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            select = itemView.findViewById(R.id.select_rb);
        }
    }
}
