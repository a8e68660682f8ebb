/*
 * Lists the model names of supported devices, one text row per SupportModelBean, reading only
 * getModelName. The caller's list is held by reference, and a null list shows no rows.
 */
package com.vivo.vhome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.server.response.SupportModelBean;

import java.util.List;

/**
 * 支持的设备和分类列表
 */
public class SupportModelAdapter extends RecyclerView.Adapter<SupportModelAdapter.SupportModelViewHolder> {

    private Context context;
    private LayoutInflater mInflater;
    private List<SupportModelBean> items;

    public SupportModelAdapter(Context context, List<SupportModelBean> models) {
        mInflater = LayoutInflater.from(context);
        this.items = models;
        this.context = context;
    }

    @Override
    public SupportModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SupportModelViewHolder(mInflater.inflate(R.layout.range_of_support_devices_detail_item, parent, false));
    }

    /**
     * The position is used only to index items; model rows get no click handling.
     */
    private void bindItem(final SupportModelViewHolder pViewHolder, int pPosition) {
        SupportModelBean data = items.get(pPosition);
        pViewHolder.modelName.setText(data.getModelName());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(SupportModelViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    /**
     * Empties the caller's list itself without notifying, so the caller has to refresh the
     * RecyclerView afterwards; the list must be non-null for this call.
     */
    public void clear() {
        items.clear();
    }

    public static class SupportModelViewHolder extends RecyclerView.ViewHolder {
        private TextView modelName;

        public SupportModelViewHolder(View itemView) {
            super(itemView);
            this.modelName = (TextView) itemView.findViewById(R.id.model_name_tv);
        }
    }

}
