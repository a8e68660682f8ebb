/*
 * RecyclerView adapter for an editable, ordered list of CommandStepBean steps, with an optional
 * header view at adapter position 0. When a header is set, each adapter position is one more than
 * the list index, and getRealPosition, getItemCount and the remove notifications all apply that
 * offset. A step row shows text and a type icon derived from the step's type, plus buttons to
 * delete the step or start a drag. move swaps list entries as a drag progresses. Deletions edit
 * the list in place and then call the WatcherListener, so the owner can read the new list from
 * getStepBeanList.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.CommandStepBean;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.util.TintDrawableUtils;
import com.vivo.agentsdk.view.custom.StartDragListener;
import com.vivo.agentsdk.view.custom.WatcherListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StepQuickCommandAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this list with the caller's own instance, so moves and deletions
     * change the caller's list directly.
     */
    private List<CommandStepBean> stepBeanList = new ArrayList<>();
    private Context context;
    /**
     * Parses the content of "words" steps as a JSON array of strings.
     */
    private Gson gson = new Gson();
    private StartDragListener startDragListener;
    private OnItemClickListener onItemClickListener;
    private WatcherListener mWatcherListener;
    private View mHeaderView;

    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;
    public StepQuickCommandAdapter(Context context, List<CommandStepBean> stepBeanList) {
        this.context = context;
        this.stepBeanList = stepBeanList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, CommandStepBean stepBean);
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Notifies an insertion at position 0 so that the existing step rows shift down by one.
        notifyItemInserted(0);
    }

    public void move(int fromPosition, int toPosition) {
        // Both positions are adapter positions and are converted to list indices before the swap.
        // For example, with a header, a move from 1 to 2 swaps list entries 0 and 1.
        Collections.swap(stepBeanList, getRealPosition(fromPosition), getRealPosition(toPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    public void setWatcherListener(WatcherListener listener) {
        mWatcherListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the header view itself, and the ItemView constructor skips the
        // child lookups for it.
        if(mHeaderView != null && viewType == TYPE_HEADER) return new ItemView(mHeaderView);
        View view = LayoutInflater.from(context).inflate(R.layout.quick_command_detail_item, parent, false);
        return new ItemView(view);
    }

    public int getRealPosition(int position) {
        // For example, with a header, adapter position 3 maps to list index 2; without one, the
        // position is unchanged.
        return mHeaderView == null ? position : position-1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The header row has no step data to bind.
        if (getItemViewType(position) == TYPE_HEADER) return;
        final int pos = getRealPosition(position);
        // Skips any position that maps past the end of the list.
        if (holder instanceof ItemView && pos < stepBeanList.size()) {
            ItemView itemView = (ItemView) holder;
            itemView.sortBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN starts the drag. Returning false lets the rest of the touch
                    // go on to other handlers.
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        if (startDragListener != null) {
                            startDragListener.startDragItem(holder);
                        }
                    }
                    return false;
                }
            });

            final CommandStepBean commandStepBean = stepBeanList.get(pos);
            itemView.stepLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(pos, commandStepBean);
                    }
                }
            });
            String content = commandStepBean.getContent();
            // A "words" step stores a JSON string array and shows its first element as 说"…". For
            // example, ["hello"] becomes 说"hello", and a null or empty array gives 说"". Content
            // that is not valid JSON makes Gson throw.
            if ("words".equals(commandStepBean.getType())) {
                java.lang.reflect.Type type = new TypeToken<List<String>>() {}.getType();
                List<String> list = gson.fromJson(content, type);
                String word = "说" + "\"" + ((list == null || list.isEmpty()) ? "" : list.get(0)) + "\"";
                content = word;
                itemView.hintBtn.setImageResource(R.drawable.step_content_small);
            } else if ("official_skill".equals(commandStepBean.getType())) {
                itemView.hintBtn.setImageResource(R.drawable.step_skill_small);
            } else if ("learned_command".equals(commandStepBean.getType())) {
                itemView.hintBtn.setImageResource(R.drawable.step_teaching_small);
            }
            itemView.content.setText(content);
            itemView.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again because the list may have shrunk since this row was bound.
                    if (pos < stepBeanList.size()) {
                        stepBeanList.remove(pos);
                        // Removal is reported at the adapter position, shifted past the header.
                        // The rows from the first step onward are then refreshed so that rebinding
                        // captures new indices in their click handlers.
                        notifyItemRemoved(mHeaderView == null ? pos : pos + 1);
                        notifyItemRangeChanged(mHeaderView == null ? 0 : 1, stepBeanList.size());
                    }
                    // The watcher is called even when nothing was removed.
                    if (mWatcherListener != null) {
                        mWatcherListener.update();
                    }
                }
            });
        }
    }

    public List<CommandStepBean> getStepBeanList() {
        return stepBeanList;
    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(stepBeanList)) {
            // With no steps, only the header row is counted, if there is one.
            return mHeaderView == null ? 0 : 1;
        } else {
            return mHeaderView == null ? stepBeanList.size() : stepBeanList.size()+1;
        }
    }

    /**
     * Serves both the header and the step rows; for the header, every child field stays null.
     */
    public class ItemView extends RecyclerView.ViewHolder {
        public TextView content;
        public ImageButton hintBtn;
        public ImageButton deleteBtn;
        public ImageButton sortBtn;
        public View stepLayout;

        public ItemView(View itemView) {
            super(itemView);
            if(itemView == mHeaderView){
                return;
            };
            content = (TextView) itemView.findViewById(R.id.content);
            hintBtn = (ImageButton) itemView.findViewById(R.id.hint_btn);
            deleteBtn = (ImageButton) itemView.findViewById(R.id.delete_btn);
            deleteBtn.setImageDrawable(TintDrawableUtils.getTintDrawable(R.drawable.ic_delete, R.color.btn_delete_color));

            sortBtn = (ImageButton) itemView.findViewById(R.id.sort_btn);
            sortBtn.setImageDrawable(TintDrawableUtils.getTintDrawable(R.drawable.ic_sort, R.color.btn_delete_color));
            stepLayout = itemView.findViewById(R.id.step_layout);
        }
    }

    /**
     * Takes a list index, not an adapter position. It returns null for an empty list or for an
     * index past the end.
     */
    public CommandStepBean getItem(int index) {
        if (CollectionUtils.isEmpty(stepBeanList)) return null;
        return index < stepBeanList.size() ? stepBeanList.get(index) : null;
    }

    public void setStartDragListener(StartDragListener startDragListener) {
        this.startDragListener = startDragListener;
    }
}
