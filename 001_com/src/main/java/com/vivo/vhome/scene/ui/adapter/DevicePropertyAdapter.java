/*
 * Lists devices with their properties as DevicePropertyLayout rows, with a selection mode for
 * checking, bulk-checking and removing them. The list from setDevices is kept by reference.
 * lastCount remembers its size at the last full refresh, and a bind that finds a different size
 * skips the row and schedules another refresh. Each bound row receives the mode and a check
 * listener forwarding to the PropertyCheckListener. It gets long-click handling only when it is
 * not checkable. Only the last row gets a shadow, and binding it also posts a NormalEvent on
 * RxBus.
 */
package com.vivo.vhome.scene.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.ui.widget.DevicePropertyLayout;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DevicePropertyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<DevicesBean> devices = new ArrayList<>();
    /**
     * Size of devices when the rows were last fully refreshed. It is updated by setDevices and by
     * the refresh posted from onBindViewHolder, but not by removeChecked.
     */
    private int lastCount;
    private int mode = 2;
    private PropertyCheckListener checkListener;
    private LayoutInflater inflater;
    private PropertyLongClickListener longClickListener;


    public DevicePropertyAdapter(Context context, PropertyCheckListener listener, int activityType) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.checkListener = listener;
        mode = activityType;
    }

    public void setLongClickListener(PropertyLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * devices must be non-null, because its size is read at once.
     */
    public void setDevices(List<DevicesBean> devices) {
        this.devices = devices;
        lastCount = this.devices.size();
        notifyDataSetChanged();
    }

    /**
     * Turning checking on and turning it off both clear every device's checked flag.
     */
    public void setCanCheck(boolean canCheck) {
        if (CollectionUtils.isCollectionEmpty(devices)) {
            return;
        }

        for (DevicesBean device : devices) {
            device.setCanCheck(canCheck);
            device.setChecked(false);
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
     * Example: after setDevices with 5 devices, lastCount is 5. Removing 2 checked ones leaves 3,
     * so the next bind sees 3 != 5, posts a refresh and returns. That refresh sets lastCount to 3,
     * and the following pass binds normally. The list must support removal.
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
        DevicePropertyLayout propertyLayout = new DevicePropertyLayout(context);
        return new DevicePropertyHolder(propertyLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (null != holder && null != holder.itemView) {
            // The list changed since the last refresh: refresh again after this layout pass
            if (devices.size() != lastCount) {
                // Posting defers notifyDataSetChanged until after the current layout pass, since
                // RecyclerView does not accept data-change notifications while it computes a
                // layout.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                        lastCount = devices.size();
                    }
                });
                return;
            }
            if (holder.itemView instanceof DevicePropertyLayout) {
                final DevicesBean device = this.devices.get(position);
                DevicePropertyLayout propertyLayout = (DevicePropertyLayout) holder.itemView;
                propertyLayout.setDeviceWithType(device, mode);

                // Long-press handling is installed only for rows that are not checkable, and only
                // when a listener exists. The same listener goes on the row and on both inner
                // items, so a long press anywhere reaches it. It returns false, so the press is
                // not consumed.
                if (!propertyLayout.isCheckable() && longClickListener != null) {
                View.OnLongClickListener longClickListener1 = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        VHomeLog.logDebug("SceneControlAdapter", "[onLongClick]");
                        if (null != longClickListener) {
                            longClickListener.onItemLongClick(position);
                        }
                        return false;
                    }
                };
                propertyLayout.setOnLongClickListener(longClickListener1);
                ((DevicePropertyLayout) holder.itemView).getDeviceItem().setOnLongClickListener(longClickListener1);
                ((DevicePropertyLayout) holder.itemView).getMoreSwitchItem().setOnLongClickListener(longClickListener1);

                    AccessibilityUtils.setLongClickActionLabel(propertyLayout, context.getString(R.string.talkback_selected));
                } else {
                    // Recycled rows may still carry a listener and accessibility action from an
                    // earlier item, so both are cleared here.
                    propertyLayout.setOnLongClickListener(null);
                    propertyLayout.getDeviceItem().setOnLongClickListener(null);
                    propertyLayout.getMoreSwitchItem().setOnLongClickListener(null);
                    AccessibilityUtils.removeLongClickAction(propertyLayout);
                }

                propertyLayout.setItemCheckChangeListener(new DevicePropertyLayout.ItemCheckListener() {
                    @Override
                    public void onDeviceChecked(DevicesBean bean) {
                        if (null != checkListener) {
                            checkListener.onPropertyChecked(bean);
                        }
                    }
                });

                // The shadow shows on the last row only and is hidden on the others, because a
                // recycled view may have shown it before.
                if (position == this.devices.size() - 1) {
                    propertyLayout.showShadow();
                    RxBus.getInstance().post(new NormalEvent(4166, null));
                } else {
                    propertyLayout.hideShadow();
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

    public class DevicePropertyHolder extends RecyclerView.ViewHolder {

        public DevicePropertyHolder(View itemView) {
            super(itemView);
        }

    }

    public interface PropertyCheckListener {
        void onPropertyChecked(DevicesBean property);
    }

    public interface PropertyLongClickListener {
        void onItemLongClick(int position);
    }
}
