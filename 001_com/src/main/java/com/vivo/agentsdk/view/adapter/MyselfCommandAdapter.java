/*
 * RecyclerView adapter with a single row layout that shows the first content phrase of each
 * QuickCommandBean.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.QuickCommandBean;

import java.util.List;

public class MyselfCommandAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<QuickCommandBean> commandBeans;

    public MyselfCommandAdapter(Context context,List<QuickCommandBean> commandBeans) {
        this.context = context;
        this.commandBeans = commandBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_myself_command_item,parent,false);
        return new ItemView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof  ItemView){
            ItemView itemView = (ItemView) holder;
            // Expects every bean to have a non-empty content list, since get(0) throws otherwise.
            itemView.command.setText((CharSequence) commandBeans.get(position).getContentList().get(0));
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is the item count.
        return commandBeans.size();
    }

    /**
     * Holds the command text view and the image view found in each inflated row; binding sets only
     * the text.
     */
    public class ItemView extends RecyclerView.ViewHolder{

        private TextView command;
        private ImageView isRecommend;
        public ItemView(View itemView) {
            super(itemView);
            command = (TextView) itemView.findViewById(R.id.command_item);
            isRecommend = (ImageView) itemView.findViewById(R.id.is_recomend);
        }
    }
}
