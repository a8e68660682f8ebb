/*
 * Lists the steps of a quick command in a RecyclerView, with an optional header view at position 0
 * that shifts every step down by one. getRealPosition turns adapter positions into step indexes
 * for binding, click callbacks and move, which swaps two steps in the list and tells the view to
 * animate the change. Each step row shows an icon picked by step type, and for words steps its
 * text comes from the first entry of a JSON string array. getStepBeanList hands back the same list
 * the adapter displays, so its order reflects every move.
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
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.view.custom.StartDragListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuickCommandDetailStepAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by the constructor's list, which is held by reference and not copied.
     */
    private List<CommandStepBean> stepBeanList = new ArrayList<>();
    private Context context;
    private Gson gson = new Gson();
    private OnItemClickListener onItemClickListener;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    private View mHeaderView;
    private boolean isDetail;
    private StartDragListener startDragListener;

    public QuickCommandDetailStepAdapter(Context context, List<CommandStepBean> list) {
        this.context = context;
        this.stepBeanList = list;

    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        onItemClickListener = listener;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Notifies an insertion at 0 even when headerView is null.
        notifyItemInserted(0);
    }

    public void move(int fromPosition, int toPosition) {
        // Adapter positions: the steps are swapped at their real positions (one less with a header)
        // and the positions are passed unchanged to notifyItemMoved.
        Collections.swap(stepBeanList, getRealPosition(fromPosition), getRealPosition(toPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ItemView(mHeaderView);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.quick_command_detail_step_item, parent, false);
        ItemView holder = new ItemView(view);
        return holder;
    }

    /**
     * Example: with a header, adapter position 2 is step index 1.
     */
    public int getRealPosition(int position) {
        return mHeaderView == null ? position : position - 1;
    }

    public void setDetail(boolean isDetail) {
        this.isDetail = isDetail;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row has no step widgets to bind.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        final int pos = getRealPosition(position);

        // Positions past the end of the list are left unbound.
        if (holder instanceof ItemView && pos < stepBeanList.size()) {
            final CommandStepBean commandStepBean = stepBeanList.get(pos);
            ItemView itemView = (ItemView) holder;

            // The click reports the step index pos and the bean captured at this bind.
            itemView.stepLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(pos, commandStepBean);
                    }
                }
            });

            String content = commandStepBean.getContent();
            if ("words".equals(commandStepBean.getType())) {
                // Words content is a JSON array of strings; the first entry is shown after the
                // literal 说 and in quotes, and a null or empty array gives empty quotes.
                List<String> words = gson.fromJson(content, new TypeToken<List<String>>() {
                }.getType());
                content = "说\"" + ((words == null || words.isEmpty()) ? "" : words.get(0)) + "\"";
                itemView.hintBtn.setImageResource(R.drawable.step_content_small);
            } else if ("official_skill".equals(commandStepBean.getType())) {
                itemView.hintBtn.setImageResource(R.drawable.step_skill_small);
            } else if ("learned_command".equals(commandStepBean.getType())) {
                itemView.hintBtn.setImageResource(R.drawable.step_teaching_small);
            }

            itemView.content.setText(content);

        }

    }

    public List<CommandStepBean> getStepBeanList() {
        return stepBeanList;
    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(stepBeanList)) {
            // A null or empty step list still leaves one row for the header if one is set.
            int count = mHeaderView == null ? 0 : 1;
            return count;
        }

        // Example: a header plus 3 steps gives 4 rows.
        return mHeaderView == null ? stepBeanList.size() : 1 + stepBeanList.size();
    }

    /**
     * Takes a step index, not an adapter position, so no header offset is applied; null comes back
     * for an empty list or an index at or past its end.
     */
    public CommandStepBean getItem(int position) {
        if (CollectionUtils.isEmpty(stepBeanList)) {
            return null;
        }
        if (position >= stepBeanList.size()) {
            return null;
        }
        return stepBeanList.get(position);
    }

    public class ItemView extends RecyclerView.ViewHolder {
        public TextView content;
        public ImageButton hintBtn;
        public View stepLayout;

        public ItemView(View itemView) {
            super(itemView);

            // The header has none of the step widgets, so these fields stay null for it.
            if (itemView == mHeaderView) {
                return;
            }

            content = itemView.findViewById(R.id.content);
            hintBtn = itemView.findViewById(R.id.hint_btn);
            stepLayout = itemView.findViewById(R.id.step_layout);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, CommandStepBean stepBean);
    }

    public void setStartDragListener(StartDragListener listener) {
        startDragListener = listener;
    }

}
