/*
 * Shows a plain list of devices: each row shows the device's English name and a logo loaded from
 * its URL, and the row's arrow is hidden. The adapter keeps the list the caller passed rather than
 * a copy, so clearing it through release or onDestroy also empties the caller's list, and neither
 * method notifies the view.
 */
package com.vivo.vhome.smartWidget.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.utils.ImageLoadUtils;

import java.util.List;

public class SmartWidgetDevicesAdapter extends RecyclerView.Adapter<SmartWidgetDevicesAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * The caller's list object itself; it may be null, which getItemCount treats as an empty list.
     */
    private List<DeviceInfo> mData;

    public SmartWidgetDevicesAdapter(Context context, List<DeviceInfo> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void release() {
        // The null check lets release run on an adapter built with no list.
        if (mData != null) {
            mData.clear();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.smart_widget_device_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final DeviceInfo info = mData.get(position);
		// Hidden on every bind, so no row in this list shows the arrow from the shared layout.
		holder.mArrowIv.setVisibility(View.GONE);
        holder.mNameTv.setText(info.getNameEn());
        ImageLoadUtils.loadRoundOrRectImage(info.getLogoUrl(), holder.mDeviceIcon, true, null);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Has no bounds check; the position must be below getItemCount().
     */
    public DeviceInfo getItem(int position) {
        return mData.get(position);
    }

    public void onDestroy() {
        mData.clear();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mDeviceIcon;
        private ImageView mArrowIv;
		private TextView mNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            mDeviceIcon = itemView.findViewById(R.id.device_icon);
            mArrowIv = itemView.findViewById(R.id.arrow_iv);
			mNameTv = itemView.findViewById(R.id.name_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DeviceInfo info);
    }
}
