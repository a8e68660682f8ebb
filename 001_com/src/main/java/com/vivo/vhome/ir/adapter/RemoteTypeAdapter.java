/*
 * Lists remote control types with an icon and a name per row, and hands the tapped type to the
 * listener. It reads straight from the list passed to the constructor, so a caller that changes
 * that list must notify the adapter itself.
 */
package com.vivo.vhome.ir.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.ir.model.RemoteTypeBean;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.ScreenUtils2;

import java.util.List;

public class RemoteTypeAdapter extends RecyclerView.Adapter<RemoteTypeAdapter.RemoteTypeViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private OnRemoteTypeClickListener listener;

    /**
     * The caller's list reference, not a copy; it may be null, in which case getItemCount reports
     * zero rows.
     */
    private List<RemoteTypeBean> remoteTypes;

    public RemoteTypeAdapter(Context context, List<RemoteTypeBean> remoteTypes, OnRemoteTypeClickListener listener) {
        this.context = context;
        this.remoteTypes = remoteTypes;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RemoteTypeAdapter.RemoteTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RemoteTypeAdapter.RemoteTypeViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public RemoteTypeAdapter.RemoteTypeViewHolder createItemViewHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.remote_item, parent, false);
        return new RemoteTypeViewHolder(view);
    }

    /**
     * Name text and icon resource id both come from the item at this position; the click listener
     * is set again on each bind so it matches the position just bound.
     */
    public void bindItem(RemoteTypeAdapter.RemoteTypeViewHolder holder, final int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        holder.nameView.setText(remoteTypes.get(position).getName());
        holder.iconView.setImageResource(remoteTypes.get(position).getIcon());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRemoteTypeClick(remoteTypes.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return remoteTypes != null ? remoteTypes.size() : 0;
    }

    public class RemoteTypeViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        /**
         * The text weight and size adjustments run here, once per created holder rather than on
         * each bind, using the adapter's context.
         */
        public RemoteTypeViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.type_icon_imageview);
            nameView = (TextView) itemView.findViewById(R.id.type_name);
            ScreenUtils2.setFontWeight(nameView, 650);
            FontSizeUtils.fixFontSize(context, nameView, 5);
        }
    }

    /**
     * Passed to the constructor; when it is null, taps are ignored.
     */
    public interface OnRemoteTypeClickListener {
        void onRemoteTypeClick(RemoteTypeBean remoteTypeBean);
    }
}
