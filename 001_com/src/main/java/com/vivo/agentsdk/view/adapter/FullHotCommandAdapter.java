/*
 * Shows a list of SkillBean items as a RecyclerView of text rows. Each row displays the bean's
 * content and passes taps, with the tapped bean, to an optional listener. The rows start from the
 * list given to the constructor. updateData later replaces their contents in place and refreshes
 * the view, while clearData only empties the list.
 */
package com.vivo.agentsdk.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.SkillBean;
import com.vivo.agentsdk.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FullHotCommandAdapter extends RecyclerView.Adapter<FullHotCommandAdapter.HotCommandViewHolder> {
    /**
     * Kept by reference, so updateData and clearData act on the caller's list when one was passed
     * in. Null is allowed and counts as zero rows until updateData creates a list.
     */
    private List<SkillBean> mHotCommandList;
    private OnItemClickListener onItemClickListener;

    public FullHotCommandAdapter(List<SkillBean> mHotCommandList) {
        this.mHotCommandList = mHotCommandList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public static class HotCommandViewHolder extends RecyclerView.ViewHolder {
        public TextView tvHotCommand;

        public HotCommandViewHolder(View itemView) {
            super(itemView);

            tvHotCommand = (TextView) itemView.findViewById(R.id.tv_hot_command);
        }
    }

    @Override
    public HotCommandViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_hot_command, null);
        HotCommandViewHolder hotCommandViewHolder = new HotCommandViewHolder(view);
        return hotCommandViewHolder;
    }

    @Override
    public void onBindViewHolder(HotCommandViewHolder viewHolder, int position) {
        // Position indexes straight into the list, so it must stay in step with getItemCount and
        // with the last notify call.
        final SkillBean hotCommand = mHotCommandList.get(position);
        if (hotCommand != null) {
            viewHolder.tvHotCommand.setText(hotCommand.getContent());
            // 点击时如果设置了回调，则回调
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the row is tapped, not when it is bound, so a
                    // listener set after binding still gets the click.
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, hotCommand);
                    }
                }
            });
        } else {
            // A null entry still takes a row. It shows the text none, and its click listener is
            // removed so that a reused row keeps no callback from an earlier bean.
            viewHolder.tvHotCommand.setText("none");
            viewHolder.itemView.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return mHotCommandList != null ? mHotCommandList.size() : 0;
    }


    public interface OnItemClickListener {
        void onClick(View view, SkillBean hotCommand);
    }

    public void updateData(List<SkillBean> list) {
        // When CollectionUtils.isEmpty reports the incoming list empty, the current rows stay as
        // they are, yet notifyDataSetChanged below still runs.
        if (!CollectionUtils.isEmpty(list)) {
            if (mHotCommandList == null) {
                mHotCommandList = new ArrayList<SkillBean>();
            }
            // Clearing and then copying keeps the same list object, so once a list exists the
            // adapter never swaps its reference.
            mHotCommandList.clear();
            mHotCommandList.addAll(list);
            String requestString = "";
            String responseString = "";
            for (SkillBean data : list) {
                if (TextUtils.isEmpty(requestString)) {
                    requestString = requestString + data.getId();
                } else {
                    requestString = requestString + "^" + data.getId();
                }
                if (TextUtils.isEmpty(responseString)) {
                    responseString = responseString + data.getContent();
                } else {
                    responseString = responseString + "^" + data.getContent();
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list but makes no notify call, so a refresh must follow for the rows on screen
     * to go away.
     */
    public void clearData() {
        if (!CollectionUtils.isEmpty(mHotCommandList)) {
            mHotCommandList.clear();
        }
    }
}
