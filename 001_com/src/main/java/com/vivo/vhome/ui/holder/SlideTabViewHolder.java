/*
 * A RecyclerView holder for one room tab built as a SlideTabItem: bind shows a room and marks
 * whether it is the current one, and getTabItem exposes the item to callers.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.ui.widget.slidelayout.SlideTabItem;

public class SlideTabViewHolder extends RecyclerView.ViewHolder {

    private SlideTabItem slideTabItem = null;

    public SlideTabViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView) {
        if (itemView instanceof SlideTabItem) {
            this.slideTabItem = (SlideTabItem) itemView;
        }
    }

    public void bind(RoomInfo info, boolean isNowRoom) {
        if (slideTabItem != null) {
            slideTabItem.bindRoom(info);
            // Selection is set on every bind, after bindRoom, so a reused tab drops a stale
            // selected state when isNowRoom is false.
            slideTabItem.setSelected(isNowRoom);
        }
    }

    /**
     * Returns null if the holder was built on a view that is not a SlideTabItem.
     */
    public SlideTabItem getTabItem() {
        return slideTabItem;
    }

    public static View createView(ViewGroup parent) {
        return new SlideTabItem(parent.getContext());
    }
}
