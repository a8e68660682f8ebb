/*
 * Shows one room's name as a clickable row. When the row is tapped, it hands the bound RoomInfo to
 * a selection callback.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;

/**
 * 设备对应的区域view
 * 1. 区域名称
 */

public class DeviceRoomLayout extends RelativeLayout implements View.OnClickListener {

    private Context context = null;

    private TextView roomNameTv;
    /**
     * Set by bindRoom and null until a non-null room is bound. A click before that passes null to
     * the callback.
     */
    private RoomInfo roomInfo = null;
    private DeviceAdapter.OnItemSelectedListener itemClickCallback;

    public DeviceRoomLayout(Context context) {
        this(context, null);
    }

    public DeviceRoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
        initView();
    }

    private void initContext(Context context) {
        this.context = context;
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.vh_device_room_item, this);

        roomNameTv = findViewById(R.id.room_name);
        // The whole row is the click target, not just the name text.
        setOnClickListener(this);
    }

    public void bindRoom(RoomInfo info) {
        // A null room leaves both the shown name and the stored room unchanged.
        if (info == null) {
            return;
        }

        if (roomNameTv != null) {
            roomNameTv.setText(info.getRoomName());
        }
        roomInfo = info;
    }

    public void setItemClickCallback(DeviceAdapter.OnItemSelectedListener itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored when no callback has been set.
        if (itemClickCallback != null) {
            itemClickCallback.onItemSelected(roomInfo);
        }
    }
}
