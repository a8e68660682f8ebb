/*
 * Lists rooms a device can be moved into, binding RoomInfo items into DeviceMoveItemLayout rows on
 * top of BaseListAdapter. Each row shows the room name, hides its divider if it is last, and takes
 * a card shape from its place in the list. Taps are reported by position through the
 * OnRoomClickListener given to setListener, and each row carries spoken descriptions for
 * accessibility.
 */
package com.vivo.vhome.ui.adapter2;

import android.content.Context;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.ui.widget.BaseListItemLayout;
import com.vivo.vhome.ui.widget.DeviceMoveItemLayout;
import com.vivo.vhome.utils.AccessibilityUtils;

import java.util.ArrayList;

public class DeviceMoveAdapter extends BaseListAdapter {
    private OnRoomClickListener listener2 = null;

    public interface OnRoomClickListener {
        void onRoomClick(int position);
    }

    @Override
    protected void onBindItem(BaseListItemLayout layout, int position, Object item) {
        // Items must be RoomInfo and rows DeviceMoveItemLayout, as createMoveLayout builds them.
        bindRoom((DeviceMoveItemLayout) layout, position, (RoomInfo) item);
    }

    @Override
    protected BaseListItemLayout createItemLayout() {
        return createMoveLayout();
    }

    public DeviceMoveAdapter(Context context, ArrayList items) {
        super(context, items);
    }

    protected void bindRoom(DeviceMoveItemLayout layout, final int position, RoomInfo item) {
        if (layout == null) {
            return;
        }

        layout.setTitle(item.getRoomName());

        final int lastIndex = getCount() - 1;
        if (position == lastIndex) {
            layout.setDividerVisible(View.GONE);
        } else {
            layout.setDividerVisible(View.VISIBLE);
        }

        //设置卡片样式
        final int count = getCount();
        // Style 1 is used for a single room, 2 for the first row, 3 for the last and 4 for the
        // rows between; with 3 rooms, positions 0, 1 and 2 get 2, 4 and 3.
        if (count == 1) {
            layout.getListContent().setCardStyle(1);
        } else if (position == 0) {
            layout.getListContent().setCardStyle(2);
        } else if (position == count - 1) {
            layout.getListContent().setCardStyle(3);
        } else {
            layout.getListContent().setCardStyle(4);
        }

        // The tap handler sits on the list content rather than the whole row and reports the
        // position captured at bind time.
        layout.getListContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener2.onRoomClick(position);
            }
        });
        // 添加无障碍语音播报
        layout.setContentDescription(item.getRoomName() + "," + context.getString(R.string.talkback_room_name));
        AccessibilityUtils.setCallOnClickActionLabel(layout.getListContent(), context.getString(R.string.talkback_move_device_into_room));
    }

    /**
     * Kept apart from createItemLayout so a subclass can return a different DeviceMoveItemLayout.
     */
    protected DeviceMoveItemLayout createMoveLayout() {
        return new DeviceMoveItemLayout(context);
    }

    public void setListener(OnRoomClickListener listener2) {
        this.listener2 = listener2;
    }

}
