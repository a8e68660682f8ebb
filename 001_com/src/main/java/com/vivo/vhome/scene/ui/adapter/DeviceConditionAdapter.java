/*
 * Lists devices as DeviceConditionLayout rows and runs a selection mode in which rows can be
 * checked, bulk-checked and removed. The list passed to setDevices is kept as is, not copied, so
 * checking and removeChecked change the caller's DevicesBean objects and list. Each bulk change
 * ends with notifyDataSetChanged so rows rebind with the new flags. At bind time each row receives
 * the mode, the checkMode flag, and listeners that forward long clicks (by position) and check
 * changes to the registered callbacks. Binding the final row also posts a NormalEvent on RxBus.
 */
package com.vivo.vhome.scene.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.ui.widget.DeviceConditionLayout;
import com.vivo.vhome.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceConditionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<DevicesBean> devices = new ArrayList<>();
    /**
     * Defaults to 2, but the constructor always overwrites it with activityType. It is handed
     * unchanged to each row's bind.
     */
    private int mode = 2;
    private DeviceCheckListener checkListener;
    private LayoutInflater inflater;
    /**
     * Adapter-wide selection flag passed to every row at bind time. It is kept separately from the
     * per-device canCheck flags set in setCanCheck.
     */
    private boolean checkMode = false;
    private DeviceLongClickListener longClickListener;
    /**
     * Read only in onCreateViewHolder, so setDetailActivity must be called before rows are created
     * to affect them.
     */
    private boolean detailActivity = false;

    public DeviceConditionAdapter(Context context, DeviceCheckListener listener, int activityType) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.checkListener = listener;
        mode = activityType;
    }

    public void setLongClickListener(DeviceLongClickListener listener) {
        longClickListener = listener;
    }

    public void setDetailActivity(boolean value) {
        detailActivity = value;
    }

    public void setDevices(List<DevicesBean> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    /**
     * Entering selection mode clears every device's checked flag, so the mode starts with nothing
     * selected. Leaving it only turns canCheck off and keeps the checked flags. checkMode is
     * stored even when the list is empty.
     */
    public void setCanCheck(boolean canCheck) {
        checkMode = canCheck;
        if (CollectionUtils.isCollectionEmpty(devices)) {
            return;
        }

        for (DevicesBean device : devices) {
            if (canCheck) {
                device.setCanCheck(true);
                device.setChecked(false);
            } else {
                device.setCanCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    public void checkAll() {
        if (CollectionUtils.isCollectionEmpty(devices)) {
            return;
        }
        for (DevicesBean device : devices) {
            device.setChecked(true);
        }
        notifyDataSetChanged();
    }

    public void uncheckAll() {
        if (CollectionUtils.isCollectionEmpty(devices)) {
            return;
        }
        for (DevicesBean device : devices) {
            device.setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Positions at or past the end are ignored. A null entry is skipped, but its row is still
     * refreshed.
     */
    public void checkItem(int position) {
        if (devices != null && devices.size() > position) {
            DevicesBean devicesBean = devices.get(position);
            if (null != devicesBean) {
                devicesBean.setChecked(true);
            }
            notifyItemChanged(position);
        }
    }

    /**
     * Removal goes through the iterator so the loop does not throw
     * ConcurrentModificationException. The list given to setDevices must therefore support
     * removal.
     */
    public void removeChecked() {
        if (CollectionUtils.isCollectionEmpty(devices)) {
            return;
        }

        Iterator<DevicesBean> iterator = devices.iterator();
        while (iterator.hasNext()) {
            DevicesBean device = iterator.next();
            if (device.isChecked()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DeviceConditionLayout conditionLayout = new DeviceConditionLayout(context);
        conditionLayout.setIsDetailActivity(detailActivity);
        return new DeviceConditionHolder(conditionLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (null != holder && null != holder.itemView) {
            if (holder.itemView instanceof DeviceConditionLayout) {
                // position is the index RecyclerView passes for this bind. The long-click listener
                // below reports this same captured value.
                final DevicesBean device = devices.get(position);
                ((DeviceConditionLayout) holder.itemView).bind(device, mode, checkMode);
                // Listeners are set anew on each bind so a recycled view forwards events for its
                // current item. The long click is consumed (true) only when a listener is
                // registered.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (null != longClickListener) {
                            longClickListener.onItemLongClick(position);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                ((DeviceConditionLayout) holder.itemView).setItemCheckChangeListener(new DeviceConditionLayout.OnItemCheckChangeListener() {
                    @Override
                    public void onItemCheckChanged(DevicesBean device) {
                        if (null != checkListener) {
                            checkListener.onDeviceChecked(device);
                        }
                    }
                });

                // Signal that the last item has been bound
                if (position + 1 == devices.size()) {
                    RxBus.getInstance().post(new NormalEvent(4166, null));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isCollectionEmpty(devices)) {
            return 0;
        }
        return devices.size();
    }

    public class DeviceConditionHolder extends RecyclerView.ViewHolder {
        public DeviceConditionHolder(View itemView) {
            super(itemView);

        }

    }

    public interface DeviceCheckListener {
        void onDeviceChecked(DevicesBean device);
    }

    public interface DeviceLongClickListener {
        void onItemLongClick(int position);
    }
}
