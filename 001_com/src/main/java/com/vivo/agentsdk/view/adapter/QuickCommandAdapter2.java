/*
 * Shows command strings in a RecyclerView, each row showing its string in double quotes.
 * onCreateViewHolder inflates one row layout and keeps its content TextView in a
 * CommandViewHolder. onBindViewHolder writes the quoted text, and getItemCount reports zero rows
 * whenever ListUtils.isEmpty reports the list as empty.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.util.ListUtils;

import java.util.List;

public class QuickCommandAdapter2 extends  RecyclerView.Adapter {
    private Context context;
    private List<String> items;
    private int itemLimit = 30;

    public QuickCommandAdapter2(Context context, List<String> items){
        this.context = context;
        this.items = items;
    }


    @Override
    public int getItemViewType(int position) {
        // Uses the base view type, so every row shares a single type and layout.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.quick_command_detail_content_item, parent, false);
        return new QuickCommandAdapter2.CommandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates CommandViewHolder, so this check passes for each holder
        // this adapter supplies.
        if (holder instanceof QuickCommandAdapter2.CommandViewHolder ) {
            CommandViewHolder commandViewHolder = (CommandViewHolder) holder;
            String contentText = commandViewHolder.content.getText().toString();
            // Wraps the item in literal quotes: the item Open camera is shown as "Open camera"
            // with the quote marks.
            commandViewHolder.content.setText("\"" + items.get(position) + "\"");

        }

    }

    @Override
    public int getItemCount() {
        // When the count is zero, onBindViewHolder is not called, so items.get is never reached on
        // an empty list.
        return  ListUtils.isEmpty(items) ? 0 : items.size();
    }

    public class CommandViewHolder extends RecyclerView.ViewHolder {
        public  TextView content;

        public CommandViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding only sets the text.
            content = itemView.findViewById(R.id.content);

        }
    }
}
