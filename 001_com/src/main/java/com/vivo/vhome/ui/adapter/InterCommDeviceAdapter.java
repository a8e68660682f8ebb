/*
 * Shows a card-styled list of devices, where each row has an icon, the device name, and a subtitle
 * joining the room name with the status text that DeviceStatusManager reports for that device. The
 * adapter keeps the caller's list by reference, so changes to that list appear only after a notify
 * call. A row gets a click handler only if a listener was already set when it was bound, so
 * setListener should be called before the list is first laid out. A click reports the row view,
 * its position and the status text read at bind time.
 */
package com.vivo.vhome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.listitem.VListContent;
import com.vivo.vhome.R;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DeviceIconLoader;

import java.util.List;

/**
 * 端云互通设备在线状态列表
 */
public class InterCommDeviceAdapter extends RecyclerView.Adapter<InterCommDeviceAdapter.DeviceViewHolder> {

    private Context context;
    private LayoutInflater mInflater;
    private List<DeviceInfo> devices;
    private OnItemClickListener listener;

    /**
     * Stores infoLists itself, not a copy; getItemCount reads its size directly, so the list must
     * not be null.
     */
    public InterCommDeviceAdapter(Context context, List<DeviceInfo> infoLists) {
        mInflater = LayoutInflater.from(context);
        devices = infoLists;
        this.context = context;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(mInflater.inflate(R.layout.intercommunication_item, parent, false));
    }

    private void bindDevice(final DeviceViewHolder holder, final int position) {
        final DeviceInfo device = devices.get(position);
        holder.listContent.getIconView().setVisibility(View.VISIBLE);
        // The icon view is forced visible and sized to a 36 dp square before the device icon is
        // loaded, so every bound row, recycled or not, gets the same icon size.
        ViewGroup.LayoutParams layoutParams = holder.listContent.getIconView().getLayoutParams();
        layoutParams.width = ScreenUtils2.dpToPx(36);
        layoutParams.height = ScreenUtils2.dpToPx(36);
        holder.listContent.getIconView().setLayoutParams(layoutParams);
        DeviceIconLoader.loadDeviceIcon(device, holder.listContent.getIconView());

        holder.listContent.setTitle(device.getName());
        final DeviceStatusManager.StatusInfo statusInfo =
                DeviceStatusManager.getInstance().getDeviceStatusInfo(device);
        holder.listContent.setSubtitle(device.getRoomName() + " | " + statusInfo.statusText);
        // The status text passed on a click is the one read during this bind; it is not refreshed
        // at click time.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position, statusInfo.statusText);
                }
            });
        }
        // Card style follows position: a lone item gets 1, the first gets 2, the last gets 3 and
        // any other gets 4. For three devices, positions 0, 1 and 2 get 2, 4 and 3.
        if (!CollectionUtils.isCollectionEmpty(devices)) {
            if (devices.size() == 1) {
                holder.listContent.setCardStyle(1);
            } else if (position == 0) {
                holder.listContent.setCardStyle(2);
            } else if (position == devices.size() - 1) {
                holder.listContent.setCardStyle(3);
            } else {
                holder.listContent.setCardStyle(4);
            }
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder viewHolder, int position) {
        bindDevice(viewHolder, position);
    }

    /**
     * 设置设备点击事件
     */
    public void setListener(OnItemClickListener l) {
        this.listener = l;
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {

        private VListContent listContent;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            this.listContent = (VListContent) itemView.findViewById(R.id.list_content);
            listContent.setDividerVisible(true, true);
            listContent.onBind();
            listContent.setWidgetType(2);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, String state);
    }
}
