/*
 * Lists search-result commands in a RecyclerView, each row a text card showing the command's text,
 * with a shared background applied when one is available.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.util.DeviceFeatureUtils;
import com.vivo.agentsdk.view.holder.TextCardHolder;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CommandBean> commands;
    private int highlightColor;

    public SearchResultAdapter(Context context, List<CommandBean> commands) {
        this.context = context;
        this.commands = commands;
        // Looks up a background drawable id by name once per adapter; the field holds that
        // resource id, not a color value.
        highlightColor = DeviceFeatureUtils.getVigourBgResId("vigour_item_bg_light");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.search_result_layout, parent, false);
        return new TextCardHolder(layout);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CommandBean command = commands.get(position);
        String data = command.getCommandText();
        if (holder instanceof TextCardHolder) {
            TextCardHolder textCardHolder = (TextCardHolder) holder;
            textCardHolder.textContent.setText(data);
        }
        // The background is set only for a positive id, so a zero or negative result leaves the
        // row's background as inflated.
        if (highlightColor > 0)
            holder.itemView.setBackgroundResource(highlightColor);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in by reference, so the caller must call the
        // notify methods after changing that list.
        return commands.size();
    }
}
