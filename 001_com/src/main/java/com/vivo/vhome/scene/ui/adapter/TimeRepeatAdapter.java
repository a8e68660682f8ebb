/*
 * Shows the repeat choices of a scene timer in a RecyclerView built on BaseRecyclerViewAdapter,
 * keeping its own copy of the item list. Type 1 items show a single-select tick only when checked,
 * while other types show a flag image whose mode follows the checked state. Clicking a row toggles
 * the checked state in place for type 2 items only, then reports the clicked item to the listener.
 */
package com.vivo.vhome.scene.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.TimeRepeatInfo;
import com.vivo.vhome.scene.SceneTimeRepeatManager.TimeRepeatCallback;
import com.vivo.vhome.ui.adapter2.BaseRecyclerViewAdapter;
import com.vivo.vhome.ui.widget.FlagImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时重复适配器
 *
 */
public class TimeRepeatAdapter extends BaseRecyclerViewAdapter {
    /**
     * Owned copy of the caller's list that is never null. The constructor and setItems copy into
     * it, so later changes to the caller's list are not seen.
     */
    private List<TimeRepeatInfo> repeatItems;
    /**
     * May stay null; clicks then update only the row itself.
     */
    private TimeRepeatCallback listener;

    public TimeRepeatAdapter(List<TimeRepeatInfo> repeatItems) {
        // Copies into a fresh list so that null input yields an empty list rather than a null
        // field.
        this.repeatItems = new ArrayList<TimeRepeatInfo>();
        if (repeatItems != null) {
            this.repeatItems.addAll(repeatItems);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_repeat_item_layout, parent, false);
        return new TimeRepeatViewHolder(view);
    }

    @Override
    protected int getOriginalItemCount() {
        return repeatItems.size();
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof TimeRepeatViewHolder) {
            final TimeRepeatViewHolder holder = (TimeRepeatViewHolder) viewHolder;
            final TimeRepeatInfo info = repeatItems.get(position);
            // Captured as final so the click listener below uses the type this row was bound with.
            final int type = info.getType();

            // The last row hides its divider; with five items only position 4 does.
            boolean lastItem = position == getOriginalItemCount() - 1;

            if (type == 1) {  //单独选择
                holder.flagImage.setVisibility(View.GONE);
                if (info.isChecked()) {
                    holder.firstSelectIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.firstSelectIcon.setVisibility(View.GONE);
                }
            } else { //多选
                holder.firstSelectIcon.setVisibility(View.GONE);
                holder.flagImage.setVisibility(View.VISIBLE);
                if (info.isChecked()) {
                    holder.flagImage.setFlagMode(2);
                } else {
                    holder.flagImage.setFlagMode(1);
                }
            }
            holder.divider.setVisibility(lastItem ? View.GONE : View.VISIBLE);
            holder.titleText.setText(info.getTitle());
            // Every bind sets a new listener, replacing the one left on this recycled holder by
            // its previous item.
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only type 2 toggles here, updating the flag image at once without a rebind.
                    // Type 1 clicks leave the checked state alone, and every type still reports
                    // the click.
                    if (type == 2) {
                        boolean isChecked = !info.isChecked();
                        info.setChecked(isChecked);
                        if (info.isChecked()) {
                            holder.flagImage.setFlagMode(2);
                        } else {
                            holder.flagImage.setFlagMode(1);
                        }

                    }
                    if (listener != null) {
                        listener.onRepeatSelected(info);
                    }
                }
            });
        }

    }

    /**
     * Refills the same list object that getItems returns, then redraws all rows.
     */
    public void setItems(List<TimeRepeatInfo> repeatItems) {
        this.repeatItems.clear();
        if (repeatItems != null) {
            this.repeatItems.addAll(repeatItems);
        }
        this.notifyDataSetChanged();
    }

    public void setListener(TimeRepeatCallback listener) {
        this.listener = listener;
    }

    /**
     * Returns the internal list itself, so checked states toggled by clicks are visible through
     * it.
     */
    public List<TimeRepeatInfo> getItems() {
        return repeatItems;
    }

    /**
     * Looks up the row's views once at creation; if the inflated layout lacks one of these ids,
     * that field is null.
     */
    public static class TimeRepeatViewHolder extends RecyclerView.ViewHolder {
        public View divider;
        public RelativeLayout itemRoot;
        public TextView titleText;
        public final ImageView firstSelectIcon;
        public FlagImageView flagImage;

        public TimeRepeatViewHolder(View itemView) {
            super(itemView);
            this.firstSelectIcon = (ImageView) itemView.findViewById(R.id.first_select);
            this.flagImage = (FlagImageView) itemView.findViewById(R.id.flag_imageview);
            titleText = (TextView) itemView.findViewById(R.id.tv);
            divider = itemView.findViewById(R.id.divider);
            itemRoot = (RelativeLayout) itemView.findViewById(R.id.item_root);
        }
    }
}
