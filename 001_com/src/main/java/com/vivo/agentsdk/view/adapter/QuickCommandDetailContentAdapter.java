/*
 * Shows a list of strings as quoted text rows in a RecyclerView, one row per entry, and a null or
 * empty list gives no rows. The listener setter only stores its argument.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.view.custom.WatcherListener;

import java.util.List;

public class QuickCommandDetailContentAdapter extends RecyclerView.Adapter {

    private List<String> list;
    private Context context;
    private int MAX_LENGTH = 30;
    private int mType;
    private WatcherListener mListener;

    public QuickCommandDetailContentAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;

    }

    public void setWatcherListener(WatcherListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the default, so every row has the same view type and uses one layout.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.quick_command_detail_content_item, parent, false);
        ItemView holder = new ItemView(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemView) {
            ItemView itemView = (ItemView) holder;
            String content = itemView.content.getText().toString();

            // Each entry is wrapped in double quotes, so hello is shown as "hello".
            itemView.content.setText("\"" + list.get(position) + "\"");
        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows, so onBindViewHolder never indexes it.
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        return list.size();
    }

    public class ItemView extends RecyclerView.ViewHolder {
        public TextView content;

        public ItemView(View itemView) {
            super(itemView);
            // Holds the single text view of the row layout.
            content = itemView.findViewById(R.id.content);
        }
    }

}
