/*
 * Binds message records to MsgSubItemLayout rows that are built in code, and switches each row
 * between browsing and selecting. setMessages copies the records in and redraws every row. In
 * selection mode a tap flips the record's checked flag, updates the row and announces the change
 * for TalkBack, then the click listener is told. Outside selection mode, binding installs a
 * long-press listener that forwards to the long-click listener.
 */
package com.vivo.vhome.ui.adapter3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnItemClickListener;
import com.vivo.vhome.callback.OnItemLongClickListener;
import com.vivo.vhome.db.MsgInfo;
import com.vivo.vhome.ui.widget.MsgSubItemLayout;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;

public class MsgAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    /**
     * Read both at bind time and inside the click handler, so a change affects taps on rows that
     * are already bound, while check boxes and labels follow only after rebinding.
     */
    private boolean selectionMode = false;

    private ArrayList<MsgInfo> messages = new ArrayList<>();

    public MsgAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setMessages(ArrayList<MsgInfo> messages) {
        // The records are copied into the adapter's own list, so the caller's list can change
        // without affecting rows until setMessages is called again.
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MsgHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MsgHolder createHolder(ViewGroup parent, int viewType) {
        // Rows are built from the stored context instead of being inflated, and neither parent nor
        // viewType is used.
        MsgSubItemLayout itemView = new MsgSubItemLayout(context);
        return new MsgHolder(itemView);
    }

    public void bindHolder(final MsgHolder viewHolder, final int position) {
        if (viewHolder.itemView instanceof MsgSubItemLayout) {
            // A negative position leaves the row as it was.
            if (position < 0) {
                return;
            }
            final MsgSubItemLayout itemView = (MsgSubItemLayout) viewHolder.itemView;
            final MsgInfo msg = messages.get(position);

            itemView.setCheckVisible(selectionMode ? View.VISIBLE : View.GONE);
            itemView.setCheckedState(msg.isChecked());
            itemView.setRecvTimeText(msg.mTimeText);
            itemView.setMainText(msg.mMainText);
            itemView.setSubText(msg.mSubText);
            itemView.setImageUrl(msg.mImageUrl);
            itemView.applyNfcStyle();

            // Detail text appears for type 0 only when the detail URL is a web URL, and for type 1
            // when it is any non-empty string; every other case passes 0 instead of a string
            // resource.
            if (msg.mType == 0 && VHomeUtils.isWebUrl(msg.mDetailUrl)) {
                itemView.setToDetailText(R.string.msg_view_detail);
            } else if (msg.mType == 1 && !TextUtils.isEmpty(msg.mDetailUrl)) {
                itemView.setToDetailText(R.string.msg_view_detail);
            } else {
                itemView.setToDetailText(0);
            }

            // Only position 0 is flagged as the first item.
            itemView.setIsFirstItem(position == 0);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a click listener, taps do nothing at all, not even toggling the
                    // selection.
                    if (null != itemClickListener) {
                        if (selectionMode) {
                            // The flag is stored on the record itself, so the checked state
                            // survives rebinding and scrolling.
                            boolean checked = !msg.isChecked();
                            msg.setChecked(checked);
                            itemView.setCheckedState(checked);
                            itemView.announceForAccessibility(context.getString(checked ?
                                    R.string.talkback_has_selected : R.string.talkback_cancel_selected));
                        }
                        // Reads the current layout position instead of the bind-time one, because
                        // rows may have shifted since binding.
                        int position = viewHolder.getLayoutPosition();
                        itemClickListener.onItemClick(itemView, position, msg);
                    }
                }
            });

            if (selectionMode) {
                AccessibilityUtils.removeLongClickAction(itemView);
                // The click label describes what the next tap will do: an unchecked row is
                // labelled as selecting and a checked row as cancelling.
                AccessibilityUtils.setClickActionLabel(itemView, context.getString(msg.isChecked() ?
                        R.string.talkback_cancel_selected : R.string.talkback_selected));
            } else {
                AccessibilityUtils.setClickActionLabel(itemView, context.getString(R.string.talkback_for_details));
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (null != itemLongClickListener) {
                            int position = viewHolder.getLayoutPosition();
                            itemLongClickListener.onItemLongClick(itemView, position, msg);
                        }
                        // Returns true even with no listener set, so the long press is always
                        // consumed.
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    class MsgHolder extends RecyclerView.ViewHolder {
        public MsgHolder(View itemView) {
            super(itemView);
        }
    }
}
