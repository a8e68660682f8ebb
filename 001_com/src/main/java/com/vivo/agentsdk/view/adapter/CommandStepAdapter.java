/*
 * Shows a command's steps in a RecyclerView, with an optional header view pinned at adapter
 * position 0. getItemViewType marks the header as type 0 and steps as type 1, and
 * onCreateViewHolder either wraps the header or inflates a step row. toDataPosition shifts adapter
 * positions back into the step list, so binding and clicks use step indexes. Step rows of three
 * known types get a type-specific icon, and rows of type "words" decode their content from a JSON
 * string array before display.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.CommandStepBean;
import com.vivo.agentsdk.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CommandStepAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CommandStepBean> steps = new ArrayList<>();
    private OnStepClickListener listener;
    private Gson gson = new Gson();

    public CommandStepAdapter(Context context, List<CommandStepBean> steps) {
        this.context = context;
        this.steps = steps;
    }

    private boolean loading;

    //头部 View
    private View headerView;

    /**
     * Adds the header at adapter position 0, which moves every step row down by one;
     * toDataPosition and getItemCount account for this shift.
     */
    public void setHeaderView(View view) {
        headerView = view;
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return 1;
        }
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerView != null && viewType == 0) {
            return new StepViewHolder(headerView);
        }
        View layout = LayoutInflater.from(context).inflate(R.layout.quick_command_detail_step_item, parent, false);
        return new StepViewHolder(layout);
    }

    /**
     * Converts an adapter position to an index into steps: with a header, position 3 maps to step
     * 2; without one, positions pass through unchanged.
     */
    public int toDataPosition(int position) {
        return headerView != null ? position - 1 : position;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            return;
        }
        final int dataPosition = toDataPosition(position);

        // The size check keeps a stale adapter position from reading past the end of the step
        // list.
        if (holder instanceof StepViewHolder && dataPosition < steps.size()) {
            final CommandStepBean step = steps.get(dataPosition);
            final StepViewHolder viewHolder = (StepViewHolder) holder;
            viewHolder.b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the step index, not the adapter position, so listeners don't
                        // need to know about the header.
                        listener.onItemClick(dataPosition, step);
                    }
                }
            });
            String content = step.getContent();
            if("words".equals(step.getType())){
                // A "words" step stores its phrases as a JSON array of strings; only the first is
                // shown, quoted after a fixed prefix, and a null or empty array gives empty
                // quotes.
                List<String> list = gson.fromJson(content, new TypeToken<List<String>>() {}.getType());
                content = "说\"" + ((list == null || list.isEmpty()) ? "" : list.get(0)) + "\"";
                viewHolder.c.setImageResource(R.drawable.step_content_small);
            }else if("official_skill".equals(step.getType())){
                viewHolder.c.setImageResource(R.drawable.step_skill_small);
            }else if("learned_command".equals(step.getType())){
                viewHolder.c.setImageResource(R.drawable.step_teaching_small);
            }
            viewHolder.a.setText(content);

        }
    }

    @Override
    public int getItemCount() {
        // One row per step plus one for the header: 3 steps with a header give 4, and an empty
        // list with a header gives 1 so the header alone still shows.
        return ListUtils.isEmpty(steps) ? (headerView == null ? 0 : 1) : (headerView == null ? steps.size() : steps.size() + 1);
    }

    public class StepViewHolder extends RecyclerView.ViewHolder {
        public TextView a;
        public ImageButton c;
        public View b;

        public StepViewHolder(final View view) {
            super(view);
            // The header has none of the step row's child views, so lookups are skipped and the
            // fields stay null; onBindViewHolder returns for the header type before touching them.
            if (view == headerView) {
                return;
            }
            a = (TextView) view.findViewById(R.id.content);
            c = (ImageButton) view.findViewById(R.id.hint_btn);
            b =  view.findViewById(R.id.step_layout);
        }
    }

    public interface OnStepClickListener {
        void onItemClick(int pos, CommandStepBean command);
    }
}
