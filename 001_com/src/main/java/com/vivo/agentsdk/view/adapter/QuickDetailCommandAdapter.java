/*
 * Shows a list of strings in a RecyclerView as plain text rows, with the row layout's sort and
 * delete buttons hidden on every holder. A null or empty list gives no rows, and getItem returns
 * null instead of throwing for an empty list or an index past the end.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.util.CollectionUtils;

import java.util.List;

public class QuickDetailCommandAdapter extends RecyclerView.Adapter {

    private List<String> list;
    private Context context;

    public QuickDetailCommandAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the default, so all rows share one view type.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.quick_command_detail_item, parent, false);
        ItemView holder = new ItemView(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemView) {
            ItemView itemView = (ItemView) holder;
            // The text is shown as is, without the quotes that QuickCommandDetailContentAdapter
            // adds.
            itemView.content.setText(list.get(position));
        }

    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        return list.size();
    }

    /**
     * Indexes the list directly; this adapter has no header, so the index equals the adapter
     * position.
     */
    public String getItem(int position){
        if(CollectionUtils.isEmpty(list)){
            return null;
        }
        if(position >= list.size()){
            return null;
        }
        return list.get(position);
    }

    public class ItemView extends RecyclerView.ViewHolder {
        public TextView content;
        public ImageButton sortBtn;
        public ImageButton deleteBtn;


        public ItemView(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            deleteBtn = itemView.findViewById(R.id.delete_btn);
            sortBtn = itemView.findViewById(R.id.sort_btn);

            // Both buttons are hidden when the holder is created and this adapter never shows them
            // again, so the rows only display text.
            sortBtn.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
        }
    }

}
