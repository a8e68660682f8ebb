/*
 * Shows share targets in a RecyclerView, one row per ShareItem in the list passed at construction,
 * and reports a tapped row's item through OnShareClickListener. Each row is inflated from
 * share_item. Its holder looks up the icon and label views once, and each bind fills them from the
 * item at that position. The adapter keeps the caller's list object itself, not a copy, so later
 * changes to that list appear only after the caller notifies the adapter.
 */
package com.vivo.vhome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.share.ShareItem;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder>  {

    private OnShareClickListener listener;
    private List<ShareItem> items;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Receives the item of the row that was tapped.
     */
    public interface OnShareClickListener {
        void onShareClick(ShareItem item);
    }

    public ShareAdapter(Context context, List<ShareItem> items, OnShareClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are built for it.
        View view = inflater.inflate(R.layout.share_item, viewGroup, false);
        ShareViewHolder holder = new ShareViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ShareViewHolder shareViewHolder, int i) {
        if (shareViewHolder != null && shareViewHolder.itemView != null) {
            shareViewHolder.name.setText(items.get(i).getLabel());
            // The item's type is used directly as a drawable resource id, so it must hold a valid
            // resource id.
            shareViewHolder.icon.setImageResource(items.get(i).getType());
            // A new listener is set on every bind, replacing the one from the row's previous item,
            // so a recycled row reports its current item.
            shareViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onShareClick(items.get(i));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        return items != null ? items.size() : 0;
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;

        public ShareViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.type_icon_imageview);
            name = (TextView) itemView.findViewById(R.id.type_name);
        }
    }

}
