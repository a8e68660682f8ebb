/*
 * A tab cell, inflated from its own layout, that shows the name of the room bound to it and keeps
 * a reference to that room.
 */
package com.vivo.vhome.ui.widget.slidelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.RoomInfo;

/**
 * 房间标签项
 */
public class SlideTabItem extends RelativeLayout {

    private Context context = null;

    private TextView itemText = null;

    // 标签对应的房间数据
    private RoomInfo roomInfo = null;

    public SlideTabItem(Context context) {
        this(context, null);
    }

    public SlideTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        setContext(context);
        initViews();
    }

    /**
     * 设置上下文
     * @param context 上下文
     */
    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.slide_tab_item, this);

        // The layout must contain this id; bindRoom writes to the view without checking it.
        itemText = (TextView) findViewById(R.id.item_tv);
    }

    /**
     * 绑定房间数据
     * @param room 房间数据
     */
    public void bindRoom(RoomInfo room) {
        // The room is stored even when null, but the text changes only for a non-null room, so
        // binding null leaves the previous name on screen.
        roomInfo = room;

        if (roomInfo != null) {
            itemText.setText(roomInfo.getRoomName());
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }
}
