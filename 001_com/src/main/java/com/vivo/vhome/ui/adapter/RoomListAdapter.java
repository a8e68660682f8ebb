/*
 * Lists rooms by name in ListItemLayout rows whose summary is hidden once when the row is created,
 * so binding only sets the name and hides the divider.
 */
package com.vivo.vhome.ui.adapter;

import android.content.Context;
import android.view.View;

import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.ui.widget.BaseListItemLayout;
import com.vivo.vhome.ui.widget.ListItemLayout;

import java.util.ArrayList;

/**
 * Adapter to display room list.
 */
public class RoomListAdapter extends BaseListAdapter {

    public RoomListAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override
    protected BaseListItemLayout createLayout() {
        return createRoomLayout();
    }

    @Override
    protected void bindItem(BaseListItemLayout layout, int position, Object object) {
        // The raw BaseListAdapter is used, so each item is cast to RoomInfo here and the list must
        // hold rooms.
        bindRoom((ListItemLayout) layout, position, (RoomInfo) object);
    }

    protected void bindRoom(ListItemLayout layout, int position, RoomInfo room) {
        if (layout != null) {
            layout.setPrimary(room.getRoomName());
            layout.setDividerVisible(View.GONE);
        }
    }

    /**
     * Summary visibility is set once per new row, not on rebind, since every row comes from this
     * method.
     */
    protected ListItemLayout createRoomLayout() {
        ListItemLayout layout = new ListItemLayout(context);
        layout.setSummaryVisible(View.GONE);
        return layout;
    }
}
