/*
 * Shows a list of cast-screen devices. Each row holds the device name and a checkbox that mirrors
 * the bean's selected flag. The adapter keeps its own list, copied from the caller and replaced
 * wholesale by setItems. It forwards row taps to the listener only for beans that are not already
 * selected.
 */
package com.vivo.vhome.nfc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.selection.VCheckBox;
import com.vivo.vhome.R;
import com.vivo.vhome.nfc.model.NfcCastScreenBean;
import com.vivo.vhome.ui.holder.BaseViewHolder2;

import java.util.ArrayList;
import java.util.List;

public class NfcCastScreenAdapter extends RecyclerView.Adapter {

    /**
     * This is a private copy, so later changes to the caller's list are not shown until setItems
     * is called again.
     */
    private List<NfcCastScreenBean> items = new ArrayList<>();
    private Context context;
    private OnCastItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CastScreenViewHolder
        // instances.
        bindItem((CastScreenViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public NfcCastScreenAdapter(Context context, List<NfcCastScreenBean> scenes, OnCastItemClickListener listener) {
        // scenes must be non-null. Its elements are copied, and the list object itself is not
        // kept.
        this.items.addAll(scenes);
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<NfcCastScreenBean> scenes) {
        this.items.clear();
        this.items.addAll(scenes);
        notifyDataSetChanged();
    }

    public CastScreenViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nfc_cast_screen_item, parent, false);
        CastScreenViewHolder holder = new CastScreenViewHolder(view);
        return holder;
    }

    public void bindItem(final CastScreenViewHolder holder, int position) {
        final NfcCastScreenBean bean = items.get(position);
        holder.nameText.setText(bean.getDeviceName());
        holder.checkBox.setChecked(bean.isSelected());
        // Taps on an already selected row are ignored, so the listener only ever sees a change of
        // selection. The position passed on is the one captured at bind time, and this handler
        // does not change the checkbox.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !bean.isSelected()) {
                    listener.onItemClick(v, position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id stays the same only while the list order does not
        // change.
        return position;
    }

    public static class CastScreenViewHolder extends BaseViewHolder2 {

        TextView nameText;
        VCheckBox checkBox;
        View rootView;
        RelativeLayout rootLayout;

        public CastScreenViewHolder(View view) {
            super(view);
            rootView = view;
            nameText = (TextView) view.findViewById(R.id.name_textView);
            checkBox = (VCheckBox) view.findViewById(R.id.checkbox);
            rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
        }
    }

    public interface OnCastItemClickListener {
        void onItemClick(View view, int position, NfcCastScreenBean bean);
    }
}
