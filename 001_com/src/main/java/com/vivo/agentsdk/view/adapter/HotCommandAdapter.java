/*
 * Shows a list of SkillBean entries as text rows in a RecyclerView and forwards row clicks to one
 * registered listener. The RecyclerView callbacks delegate to the public createHotViewHolder and
 * bindHotItem. The list is held as passed, and the item count is read from its current size.
 */
package com.vivo.agentsdk.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.SkillBean;

import java.util.List;

public class HotCommandAdapter extends RecyclerView.Adapter {
    /**
     * A null list reports zero items, so bindHotItem is never asked to read from it.
     */
    private List<SkillBean> skills;
    private OnSkillClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns HotCommandViewHolder.
        HotCommandViewHolder viewHolder = (HotCommandViewHolder) holder;
        bindHotItem(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHotViewHolder(parent, viewType);
    }

    public interface OnSkillClickListener {
        void onSkillClick(View view, SkillBean bean);
    }

    public HotCommandAdapter(List<SkillBean> list) {
        skills = list;
    }

    /**
     * The listener is read at click time, so one set after rows are bound still receives their
     * clicks.
     */
    public void setOnItemClickListener(OnSkillClickListener l) {
        listener = l;
    }

    static public class HotCommandViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public HotCommandViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_hot_command);
        }
    }

    public HotCommandViewHolder createHotViewHolder(ViewGroup parent, int pos) {
        // The row is inflated with no parent, so the layout parameters declared on the item
        // layout's root are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_command, null);
        HotCommandViewHolder holder = new HotCommandViewHolder(view);
        return holder;
    }

    /**
     * pos must be a valid index into skills, which getItemCount ensures while the list is not
     * changed between the count and the bind.
     */
    public void bindHotItem(HotCommandViewHolder holder, final int pos) {
        final SkillBean skill = skills.get(pos);
        // A null entry shows "none" and clears any click listener set on an earlier bind.
        if (skill != null) {
            holder.textView.setText(skill.getContent());
            // The click handler captures this bind's skill, so a recycled row reports the item it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSkillClick(v, skill);
                    }
                }
            });
        } else {
            holder.textView.setText("none");
            holder.itemView.setOnClickListener(null);
        }
    }


    @Override
    public int getItemCount() {
        return skills != null ? skills.size() : 0;
    }
}
