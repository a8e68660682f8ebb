/*
 * Shows manufacturers as rows with a logo and a short name, and passes the tapped row's
 * ManufacturerInfo to an optional listener. The adapter keeps the caller's list rather than a
 * copy, so release and onDestroy empty the caller's list too, without notifying the view.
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
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.utils.ImageLoadUtils;

import java.util.List;

public class SmartWidgetVendorAdapter extends RecyclerView.Adapter<SmartWidgetVendorAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<ManufacturerInfo> mData;

    /**
     * Optional; taps do nothing while it is null. The click handler reads this field at tap time,
     * so setting it after rows are bound still takes effect.
     */
    private OnItemClickListener mOnItemClickListener;

    public SmartWidgetVendorAdapter(Context context, List<ManufacturerInfo> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void release() {
        // The null check lets release run when the adapter was built without a list.
        if (mData != null) {
            mData.clear();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.smart_widget_item_layout, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ManufacturerInfo info = mData.get(position);
        holder.mNameTv.setText(info.getManufacturerShortName());
        ImageLoadUtils.loadRoundOrRectImage(info.getLogo(), holder.mDeviceIcon, true, null);

        // A new listener is attached on each bind and captures that row's vendor, so a recycled
        // row reports the vendor it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public ManufacturerInfo getItem(int position) {
        // Has no bounds check; the position must be below getItemCount().
        return mData.get(position);
    }

    public void onDestroy() {
        mData.clear();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mDeviceIcon;
        private TextView mNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            mDeviceIcon = itemView.findViewById(R.id.device_icon);
            mNameTv = itemView.findViewById(R.id.name_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ManufacturerInfo info);
    }
}
