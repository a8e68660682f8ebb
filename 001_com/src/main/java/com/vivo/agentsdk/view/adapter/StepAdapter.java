/*
 * RecyclerView adapter that shows the CommandStepBean steps of a command, with an optional header
 * view at adapter position 0 whenever header is non-null. Adapter positions map to list indices
 * through toDataPosition, and the header shifts them by one. Each bound step row shows its content
 * and a type-based icon. The row wires a touch on the sort button to the drag listener, a row
 * click to OnStepActionListener, and the delete button to removing the step and notifying
 * RecordingListener. Removals and swaps change the list passed to the constructor, which getSteps
 * returns.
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
import com.vivo.agentsdk.util.TintDrawableUtils;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.view.custom.ItemDragListener;
import com.vivo.agentsdk.view.custom.RecordingListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StepAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by the constructor's list reference, so the caller and this adapter share one list
     * and see each other's changes.
     */
    private List<CommandStepBean> steps = new ArrayList<>();
    private Context context;
    private Gson gson = new Gson();
    private ItemDragListener dragListener;
    private RecordingListener recordingListener;
    private OnStepActionListener stepActionListener;
    private View header;

    public StepAdapter(Context context, List<CommandStepBean> dataSet) {
        this.context = context;
        this.steps = dataSet;
    }

    public void setOnStepActionListener(OnStepActionListener stepActionListener) {
        this.stepActionListener = stepActionListener;
    }

    /**
     * The same two numbers serve as list indices and as adapter positions. They match only while
     * header is null.
     */
    public void swapSteps(int fromPosition, int toPosition) {
        Collections.swap(steps, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void setOnDataChangedListener(RecordingListener listener) {
        this.recordingListener = listener;
    }

    /**
     * Type 0 is the header at position 0, and type 1 is every step row.
     */
    @Override
    public int getItemViewType(int position) {
        if(header == null) {
            return 1;
        } else {
            if(position == 0) {
                return 0;
            }

            return 1;
        }
    }

    /**
     * For type 0 the existing header view becomes the holder's itemView, and StepViewHolder skips
     * its view lookups for it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(header == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.quick_command_detail_item, parent, false);
            return new StepViewHolder(view);
        } else {
            if(viewType == 0) {
                return new StepViewHolder(header);
            }

            View view = LayoutInflater.from(context).inflate(R.layout.quick_command_detail_item, parent, false);
            return new StepViewHolder(view);
        }
    }

    /**
     * With a header, adapter position 3 becomes list index 2. Position 0 would give -1, but
     * onBindViewHolder returns for the header before calling this.
     */
    public int toDataPosition(int position) {
        if(header == null) {
            return position;
        }

        return position - 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if(getItemViewType(position) == 0) {
            return;
        }

        final int dataPosition = toDataPosition(position);
        // Skips binding when the index is past the end of the list.
        if(holder instanceof StepViewHolder && dataPosition < steps.size()) {

            final StepViewHolder stepHolder = (StepViewHolder) holder;

            // Set again on every bind, replacing the listener from the holder's previous position.
            stepHolder.sortButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    int action = MotionEventCompat.getActionMasked(ev);
                    // On ACTION_DOWN it hands the holder to dragListener.onItemReleased. Returning
                    // false lets the touch continue to other handlers.
                    if(action == MotionEvent.ACTION_DOWN && dragListener != null) {
                        dragListener.onItemReleased(holder);
                    }
                    return false;
                }
            });
            // dataPosition and step are captured at bind time. The listeners keep using them until
            // the row is rebound, which is why delete rebinds every row.
            final CommandStepBean step = steps.get(dataPosition);
            stepHolder.stepLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(stepActionListener != null) {
                        stepActionListener.onStepAction(dataPosition, step);
                    }
                }
            });

            // Types other than the three below show content unchanged and keep whatever icon the
            // recycled holder last had.
            String content = step.getContent();
            // "words" content is a JSON string array, and only the first entry is shown. For
            // example, ["hello"] becomes 说"hello". An empty array shows empty quotes.
            if("words".equals(step.getType())) {
                Type listType = new TypeToken<List<String>>() {}.getType();
                // Gson returns null for null content, which the null check below handles. Content
                // that is not a JSON string array makes fromJson throw.
                List<String> words = gson.fromJson(content, listType);
                content = "说\"" + ((words == null || words.isEmpty()) ? "" : words.get(0)) + "\"";
                stepHolder.hintButton.setImageResource(R.drawable.step_content_small);
            } else if("official_skill".equals(step.getType())){
                stepHolder.hintButton.setImageResource(R.drawable.step_skill_small);
            } else if("learned_command".equals(step.getType())) {
                stepHolder.hintButton.setImageResource(R.drawable.step_teaching_small);
            }

            stepHolder.contentView.setText(content);
            stepHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Skips the removal when the captured index is already past the list end.
                    if(dataPosition < steps.size()) {
                        steps.remove(dataPosition);
                        // Notifies with the list index. Then every row from 0 to the new size is
                        // rebound so each captured dataPosition is refreshed. For example,
                        // deleting index 1 of 3 leaves 2 rows, and the old index-2 row now
                        // captures 1.
                        notifyItemRemoved(dataPosition);
                        notifyItemRangeChanged(0, steps.size());
                    }

                    // Called on every delete click, even when nothing was removed.
                    if(recordingListener != null) {
                        recordingListener.onRecordingStop();
                    }
                }
            });
        }
    }

    public List<CommandStepBean> getSteps() {
        return this.steps;
    }

    @Override
    public int getItemCount() {

        // With no steps, only the header, if present, is counted.
        if(ListUtils.isEmpty(steps)) {
            return header == null ? 0 : 1;
        } else {
            // For example, 3 steps with a header give 4 rows.
            return header == null ? steps.size() : steps.size() + 1;
        }

    }

    public class StepViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;
        public ImageButton hintButton;
        public ImageButton sortButton;
        public ImageButton deleteButton;
        public View stepLayout;

        public StepViewHolder(View itemView) {
            super(itemView);

            // The header holder leaves every view field null. onBindViewHolder returns before
            // touching them for type 0.
            if(itemView == header) {
                return;
            }

            contentView = (TextView) itemView.findViewById(R.id.content);
            hintButton = (ImageButton) itemView.findViewById(R.id.hint_btn);
            deleteButton = (ImageButton) itemView.findViewById(R.id.delete_btn);
            // Delete and sort icons are tinted with the same color resource.
            deleteButton.setImageDrawable(TintDrawableUtils.getTintDrawable(R.drawable.ic_delete, R.color.btn_delete_color));
            sortButton = (ImageButton) itemView.findViewById(R.id.sort_btn);
            sortButton.setImageDrawable(TintDrawableUtils.getTintDrawable(R.drawable.ic_sort, R.color.btn_delete_color));
            stepLayout = itemView.findViewById(R.id.step_layout);
        }
    }



    public void setOnStepTouchListener(ItemDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public interface OnStepActionListener{
        void onStepAction(int position, CommandStepBean bean);
    }
}
