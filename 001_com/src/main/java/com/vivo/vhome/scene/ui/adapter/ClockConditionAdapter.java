/*
 * Shows a list of clock conditions, one ClockConditionLayout per ClockInfo, and lets the user
 * toggle each clock's checked state by tapping its row. The adapter works on its own copy of the
 * clocks, so later changes to the caller's list are not seen. A tap flips the ClockInfo flag, then
 * the row's view, then tells the ClockCheckListener. A tap that would leave every clock unchecked
 * is undone.
 */
package com.vivo.vhome.scene.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.scene.model.ClockInfo;
import com.vivo.vhome.scene.ui.widget.ClockConditionLayout;

import java.util.ArrayList;

/**
 * @Desc0: 闹钟Adapter
 */
public class ClockConditionAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Filled once in the constructor. A null argument leaves it empty, so getItemCount returns 0.
     */
    private ArrayList<ClockInfo> clocks = new ArrayList<>();
    private ClockCheckListener clickListener;

    public ClockConditionAdapter(Context context, ArrayList<ClockInfo> clocks) {
        this.context = context;
        if (clocks != null) {
            this.clocks.addAll(clocks);
        }
    }

    public void setClockCheckListener(ClockCheckListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are built in code rather than inflated. Each one takes the full width and wraps its
        // height.
        ClockConditionLayout view = new ClockConditionLayout(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ClockConditionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder.itemView instanceof ClockConditionLayout)) {
            return;
        }
        final ClockConditionLayout layout = (ClockConditionLayout) holder.itemView;
        final ClockInfo clock = clocks.get(position);
        layout.bindClockInfo(clock);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clock is looked up again with indexOf, which matches by ClockInfo.equals, so
                // the tap acts on the list element equal to the bound clock.
                ClockInfo current = clocks.get(clocks.indexOf(clock));
                current.setCheck(!current.isCheck());
                // Example: A is checked and B is not. Tapping A sets A to false, and the scan then
                // finds nothing checked. A is set back to true, and the view and listener are left
                // untouched.
                boolean allUnchecked = true;
                for (ClockInfo c : clocks) {
                    if (c.isCheck()) {
                        allUnchecked = false;
                        break;
                    }
                }
                if (allUnchecked) {
                    current.setCheck(!current.isCheck());
                    return;
                }
                // The view toggles only after the model change is kept, so the row and its
                // ClockInfo stay in step.
                layout.toggleChecked();
                if (clickListener != null) {
                    clickListener.onClockChecked(clock);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return clocks.size();
    }

    private class ClockConditionHolder extends RecyclerView.ViewHolder {
        public ClockConditionHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface ClockCheckListener {
        void onClockChecked(ClockInfo clockInfo);
    }
}
