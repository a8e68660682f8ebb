/*
 * Lists rooms as chips that can be tapped to select them. A tap checks the tapped room, unchecks
 * the other rooms, redraws every row and then tells the listener. Checked rooms are drawn with
 * white text on the flowview_bg2 color. Unchecked rooms use the common text color on the tag
 * background color.
 */
package com.vivo.vhome.ui.adapter3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.ui.holder.PlaceholderHolder;
import com.vivo.vhome.utils.BackgroundThemeUtils;

import java.util.ArrayList;

/**
 * 房间adapter
 */
public class RoomAdapter extends HeaderFooterAdapter2 {

    private ArrayList<RoomInfo> rooms = new ArrayList<>();
    private OnRoomClickListener listener = null;

    public RoomAdapter(OnRoomClickListener listener) {
        this.listener = listener;
    }

    // 更新房间列表
    public void setRooms(ArrayList<RoomInfo> infoArrayList) {
        rooms.clear();
        if (infoArrayList != null) {
            rooms.addAll(infoArrayList);
        }
        notifyDataSetChanged();
    }

    // 选择房间,其他不选
    private void selectRoom(RoomInfo roomInfo) {
        // A room with id -99 is never checked and leaves the others as they are, but the click
        // handler still calls the listener. Rooms are compared by id, so an entry sharing the
        // tapped room's id keeps its checked flag.
        if (roomInfo != null && roomInfo.getId() != -99) {
            roomInfo.setChecked(true);
            for (int i = 0; i < rooms.size(); i++) {
                RoomInfo room = rooms.get(i);
                if (room != null && room.getId() != roomInfo.getId())
                    room.setChecked(false);
            }
            // Refreshes every row, because any of them may have just lost its checked state.
            notifyDataSetChanged();
        }
    }

    // 房间个数
    @Override
    public int getRealItemCount() {
        return rooms != null ? rooms.size() : 0;
    }

    @Override
    protected RecyclerView.ViewHolder createRealViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params declared on the XML root are not
        // applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inner_room_item, null);
        return new PlaceholderHolder(itemView);
    }

    @Override
    protected void bindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && position >= 0) {
            View view = holder.itemView;
            if (view != null) {
                TextView tv = view.findViewById(R.id.name_tv);
                // A position past the end of the list leaves that row's text and colors as they
                // were.
                if (tv != null && position < rooms.size()) {
                    RoomInfo roomInfo = rooms.get(position);
                    if (roomInfo != null) {
                        tv.setText(roomInfo.getRoomName());
                        // Text color and background both follow the room's checked flag, so a row
                        // reused from a checked room is fully restyled.
                        if (roomInfo.isChecked()) {
                            tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.white));
                            BackgroundThemeUtils.setLargeCardBackground(tv, tv.getResources().getColorStateList(R.color.flowview_bg2, null));
                        } else {
                            tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.common_textcolor));
                            BackgroundThemeUtils.setLargeCardBackground(tv, tv.getResources().getColorStateList(R.color.configuration_tag_bg_color, null));
                        }
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Selection runs before the listener call, so the listener already
                                // sees the new checked states.
                                selectRoom(roomInfo);
                                if (listener != null)
                                    listener.onRoomClick(roomInfo);
                            }
                        });
                    }
                }
            }
        }
    }

    // 点击监听
    public interface OnRoomClickListener {
        // 单击
        void onRoomClick(RoomInfo room);
    }
}
