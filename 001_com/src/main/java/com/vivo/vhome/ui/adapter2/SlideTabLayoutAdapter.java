/*
 * Drives a horizontal strip of room tabs, with every row bound to a SlideTabViewHolder. The
 * adapter keeps the rooms and the selected index. Each bound tab view stores its own index as a
 * view tag and uses the adapter as its click listener, and a click selects that index, redraws the
 * strip and then tells the OnTabSelectedListener. Header and footer handling comes from
 * BaseRecyclerViewAdapter, so the indices here exclude any headers.
 */
package com.vivo.vhome.ui.adapter2;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.ui.viewholder.SlideTabViewHolder;
import com.vivo.vhome.ui.widget.slidelayout.SlideTabItem;

import java.util.ArrayList;

public class SlideTabLayoutAdapter extends BaseRecyclerViewAdapter implements View.OnClickListener {

    private static final String TAG = "SlideTabLayoutAdapter";

    /**
     * An index into tabs, not an adapter position; setTabs leaves it unchanged.
     */
    private int selectedPosition = 0;
    private ArrayList<RoomInfo> tabs = new ArrayList<>();
    private OnTabSelectedListener listener = null;

    public void setTabs(ArrayList<RoomInfo> items) {
        // The rooms are copied into the adapter's own list, and a null list empties the strip.
        tabs.clear();
        if (items != null) {
            tabs.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // A full redraw runs only when the selection changes, because both the old and the new tab
        // must repaint.
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getOriginalItemCount() {
        return tabs != null ? tabs.size() : 0;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, because every row here is a tab.
        return new SlideTabViewHolder(SlideTabViewHolder.create(parent));
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int originalPosition) {
        final RoomInfo room = tabs.get(originalPosition);
        if (holder instanceof SlideTabViewHolder) {
            SlideTabViewHolder tabHolder = (SlideTabViewHolder) holder;
            if (tabHolder == null) {
                return;
            }
            // The holder is told whether this tab is the selected one, so recycled views repaint
            // correctly.
            tabHolder.bind(room, selectedPosition == originalPosition);
            SlideTabItem tabLayout = tabHolder.getSlideTab();
            if (tabLayout != null) {
                // The tag carries the tab index to onClick, which avoids asking the RecyclerView
                // for positions.
                tabLayout.setTag(originalPosition);
                tabLayout.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        Object object = v.getTag();
        // Clicks on views without an Integer tag are ignored.
        if (object instanceof Integer) {
            int position = (Integer) object;
            // For example, tapping the third tab gives tag 2, selectedPosition becomes 2, and the
            // strip redraws with that tab highlighted.
            setSelectedPosition(position);
            if (listener != null) {
                // The listener is called even when the tapped tab was already selected.
                listener.onTabSelected(position);
            }
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

}
