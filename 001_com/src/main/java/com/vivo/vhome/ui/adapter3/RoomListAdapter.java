/*
 * Shows a list of rooms as slide tabs and keeps track of which tab is selected. setRooms fills the
 * adapter's own list, and bindRealViewHolder draws each tab with its selected state and stores the
 * tab's position as its view tag. onClick reads that tag back, moves the selection and then tells
 * the registered listener. The selected index lives only in this adapter, so changing it redraws
 * every tab through notifyDataSetChanged.
 */
package com.vivo.vhome.ui.adapter3;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.ui.holder.SlideTabViewHolder;
import com.vivo.vhome.ui.widget.slidelayout.SlideTabItem;

import java.util.ArrayList;

/**
 * 房间列表展示器
 */
public class RoomListAdapter extends HeaderFooterAdapter2 implements View.OnClickListener {

    /**
     * Index into rooms of the highlighted tab, 0 by default. setRooms does not change it.
     */
    private int selectedPosition = 0;
    private ArrayList<RoomInfo> rooms = new ArrayList<>();
    private RoomSelectListener selectListener = null;

    public void setRooms(ArrayList<RoomInfo> roomList) {
        // Copies the given rooms into this adapter's own list. A null list clears it.
        rooms.clear();
        if (roomList != null) {
            rooms.addAll(roomList);
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws only when the index really changes, so tapping the tab that is already selected
     * causes no redraw.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public void setOnRoomSelectListener(RoomSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 获取真实的item数量
     */
    @Override
    public int getRealItemCount() {
        return rooms != null ? rooms.size() : 0;
    }

    /**
     * 创建真实的ViewHolder
     */
    @Override
    protected RecyclerView.ViewHolder createRealViewHolder(ViewGroup parent, int viewType) {
        return new SlideTabViewHolder(SlideTabViewHolder.createView(parent));
    }

    /**
     * 绑定真实的ViewHolder
     */
    @Override
    protected void bindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        RoomInfo roomInfo = rooms.get(position);
        if (holder instanceof SlideTabViewHolder) {
            SlideTabViewHolder realHolder = (SlideTabViewHolder) holder;
            if (realHolder != null) {
                // A tab is drawn as selected only when its position equals selectedPosition. For
                // example, with selectedPosition 2 only the third tab is highlighted.
                realHolder.bind(roomInfo, (selectedPosition == position));

                SlideTabItem item = realHolder.getTabItem();
                if (item != null) {
                    // onClick reads this tag back. Rebinding a recycled view overwrites the tag
                    // with the new position.
                    item.setTag(Integer.valueOf(position));
                    item.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        Object tag = v.getTag();
        // Views without an Integer tag are ignored, so only tabs bound here can change the
        // selection.
        if (tag instanceof Integer) {
            int position = ((Integer) tag).intValue();
            // The selection is updated before the listener runs, so the adapter already holds the
            // new position during the callback.
            setSelectedPosition(position);

            if (selectListener != null) {
                selectListener.onRoomSelected(position);
            }
        }
    }

    /**
     * 房间选中监听
     */
    public interface RoomSelectListener {
        /**
         * Receives the tapped tab's position in rooms, after the adapter has marked that tab
         * selected.
         */
        void onRoomSelected(int selectedPosition);
    }
}
