/*
 * Lists cast target devices by name, with a radio icon showing whether each bean is selected. The
 * adapter copies the given beans into its own list, and setItems swaps in a new list and redraws.
 * The adapter never changes a bean's selection itself: a tap on an unselected row is forwarded to
 * the listener, and a new selection shows only after the beans are updated and the list is
 * refreshed, for example through setItems.
 */
package com.vivo.vhome.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.nfc.model.NfcCastScreenBean;
import com.vivo.vhome.ui.holder.BaseViewHolder2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class ScreenCastAdapter extends RecyclerView.Adapter<ScreenCastAdapter.ScreenCastViewHolder> {

    /**
     * Filled by copying the caller's entries, so clearing or replacing this list does not touch
     * the caller's list.
     */
    private List<NfcCastScreenBean> items = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    public ScreenCastAdapter(Context context, List<NfcCastScreenBean> devices, OnItemClickListener listener) {
        items.addAll(devices);
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<NfcCastScreenBean> filterList) {
        items.clear();
        items.addAll(filterList);
        notifyDataSetChanged();
    }

    public static class ScreenCastViewHolder extends BaseViewHolder2 {

        View rootView;
        TextView nameView;
        ImageView selectIcon;

        public ScreenCastViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = itemView.findViewById(R.id.name_textView);
            selectIcon = itemView.findViewById(R.id.radio_image_view);
        }
    }

    @Override
    public ScreenCastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ScreenCastViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * The item id is the position, so ids do not follow an item when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates using the parent's context; the type argument is not used because every row shares
     * one layout.
     */
    private ScreenCastViewHolder buildViewHolder(ViewGroup parent, int type) {
        return new ScreenCastViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.search_screen_cast_item, parent, false));
    }

    private void bindItem(ScreenCastViewHolder holder, int position) {
        final NfcCastScreenBean item = items.get(position);
        holder.nameView.setText(item.getDeviceName());
        if (!item.isSelected()) {
            VHomeLog.logInfo("SearchScreenCastAdapter", "pImageView.setImageResource");
            holder.selectIcon.setImageResource(R.drawable.ato_dev_unselected);
        } else {
            // The selected drawable is set again on each bind and started if it is Animatable, so
            // its animation runs every time a selected row is bound.
            holder.selectIcon.setImageDrawable(context.getDrawable(R.drawable.selected));
            Drawable drawable = holder.selectIcon.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the already selected row, or any tap while no listener is set, are
                // ignored.
                if (listener != null && !item.isSelected()) {
                    listener.onItemClick(v, position, item);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, NfcCastScreenBean bean);
    }
}
