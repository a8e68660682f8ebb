/*
 * Shows rooms as a card list, each row a RoomListItemLayout built in code that shows the room name
 * and a device count. onCreateViewHolder and onBindViewHolder hand off to createRoomHolder and
 * bindRoom, and row taps go to OnRoomClickListener with the position. The constructor and setRooms
 * both copy the given list and treat null as empty.
 */
package com.vivo.vhome.ui.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.ui.widget.RoomListItemLayout;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;

import java.util.ArrayList;

/**
 * 房间列表适配器。
 *
 */
public class RoomListAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<RoomInfo> rooms = new ArrayList<>();
    private OnRoomClickListener listener;

    /**
     * 构造函数
     *
     * @param context   会话
     * @param roomInfos 房间数据
     */
    public RoomListAdapter(Context context, ArrayList roomInfos) {
        this.context = context;
        if (roomInfos != null) {
            this.rooms.addAll(roomInfos);
        }
    }

    public void setListener(OnRoomClickListener listener) {
        this.listener = listener;
    }

    public void setRooms(ArrayList<RoomInfo> roomInfos) {
        this.rooms.clear();
        if (roomInfos != null) {
            this.rooms.addAll(roomInfos);
        }
        notifyDataSetChanged();
    }

    public RoomViewHolder createRoomHolder(ViewGroup parent,
                                           int viewType) {
        RoomListItemLayout view = new RoomListItemLayout(context);
        return new RoomViewHolder(view);
    }

    public void bindRoom(RoomViewHolder roomHolder, final int position) {
        if (roomHolder == null || roomHolder.itemView == null) {
            return;
        }
        final RoomListItemLayout itemView = (RoomListItemLayout) roomHolder.itemView;
        RoomInfo roomInfo = rooms.get(position);
        itemView.setTitleText(roomInfo.getRoomName());
        itemView.setSummaryText(context.getString(R.string.virtual_device_count, roomInfo.getDeviceCount()));
        // The position is fixed at bind time, but the listener is looked up at click time, so a
        // listener set after binding still receives clicks.
        itemView.getVlistContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRoomClick(view, position);
                }
            }
        });
        itemView.setDefaultWidgetType();
        // The card style follows the row's place in the list: 1 for a lone room, 2 for the first
        // row, 3 for the last and 4 for any row between them. Example: with three rooms, positions
        // 0, 1 and 2 get styles 2, 4 and 3.
        if (!CollectionUtils.isCollectionEmpty(rooms)) {
            if (rooms.size() == 1) {
                itemView.getVlistContent().setCardStyle(1);
            } else if (position == 0) {
                itemView.getVlistContent().setCardStyle(2);
            } else if (position == rooms.size() - 1) {
                itemView.getVlistContent().setCardStyle(3);
            } else {
                itemView.getVlistContent().setCardStyle(4);
            }
        }
        // The arrow is hidden from accessibility services, and the click label on the content
        // names the room settings page.
        AccessibilityUtils.hideFromAccessibility(itemView.getVlistContent().getArrowView());
        AccessibilityUtils.setClickActionLabel(itemView.getVlistContent(), context.getString(R.string.talkback_enter_room_setting_page));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return createRoomHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder, int position) {
        bindRoom((RoomViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    public class RoomViewHolder extends RecyclerView.ViewHolder {
        public RoomViewHolder(RoomListItemLayout itemView) {
            super(itemView);
        }
    }

    public interface OnRoomClickListener {
        void onRoomClick(View view, int position);
    }
}
