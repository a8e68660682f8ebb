/*
 * Lets the user pick the room of one device from a grid of rooms, which ends with an add entry.
 * Rooms are loaded from the database on a background worker when the view is built, and again
 * whenever a bus event of type 4099 arrives. Results are posted to the host activity's UI thread,
 * where notifyRoomsUpdate appends the add entry, picks a room to select and refreshes the adapter.
 * updateDevice binds the device, checks its current room and builds the grid once. Choosing a real
 * room writes that room's id and name into the bound DeviceInfo.
 */
package com.vivo.vhome.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.ui.adapter3.RoomAdapter;
import com.vivo.vhome.ui.widget.decoration.GridSpaceItemDecoration;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.DeviceIconLoader;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DeviceRoomItemLayout extends RelativeLayout {
    private String tag = DeviceRoomItemLayout.class.getSimpleName();
    /**
     * Number of grid columns. updateSpanCount resets it to 3 on compact layouts and 5 otherwise,
     * before the layout manager is built.
     */
    private int spanCount = 3;

    private Context context = null;
    private Activity activity;
    private ImageView iconIv = null;
    private RecyclerView recyclerView = null;
    private RoomAdapter adapter;
    /**
     * Room list shown by the adapter. Each load replaces it with a new list that ends with the add
     * entry of id -99.
     */
    private ArrayList<RoomInfo> rooms = new ArrayList<>();
    private DeviceInfo deviceInfo;
    private RoomInfo selectedRoom;

    public DeviceRoomItemLayout(Context context) {
        this(context, null);
    }

    public DeviceRoomItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
        initView();
    }

    private void initContext(Context context) {
        this.context = context;
        // The context is cast to Activity here, so this view must be created with an Activity
        // context.
        activity = (Activity) this.context;
        RxBus.getInstance().register(this);

        loadRooms();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.device_room_item, this);
        iconIv = findViewById(R.id.icon_iv);
        recyclerView = findViewById(R.id.recycler_view);
    }

    public void updateDevice(DeviceInfo deviceInfo) {
        // Does nothing until the view is inflated and a device is given. The device is kept so
        // that a later room choice can be written back into it.
        if (deviceInfo == null || iconIv == null) {
            return;
        }
        this.deviceInfo = deviceInfo;
        VHomeLog.logInfo(tag, "updateRoom deviceName=" + this.deviceInfo.getName()
                + "; roomName=" + this.deviceInfo.getRoomName());
        if (rooms != null) {
            // Checks exactly the rooms whose id equals the device's room id and unchecks all
            // others. The checked entry also takes the device's room name.
            for (int i = 0; i < rooms.size(); i++) {
                if (rooms.get(i).getRoomId() == this.deviceInfo.getRoomId()) {
                    rooms.get(i).setRoomId(this.deviceInfo.getRoomId());
                    rooms.get(i).setRoomName(this.deviceInfo.getRoomName());
                    rooms.get(i).setChecked(true);
                } else {
                    rooms.get(i).setChecked(false);
                }
            }
        }
        DeviceIconLoader.loadIcon((BaseInfo) deviceInfo, iconIv);

        // The adapter, grid manager and spacing decoration are created on the first call only, so
        // the decoration is added once. Later calls just push the current list.
        if (adapter == null) {
            adapter = new RoomAdapter(new RoomAdapter.OnRoomClickListener() {
                @Override
                public void onRoomClick(RoomInfo item) {
                    setRoomSelected(item);
                }
            });
            updateSpanCount();
            GridLayoutManager manager = new GridLayoutManager(context, spanCount);
            recyclerView.setLayoutManager(manager);
            int mSpaceH = ScreenUtils2.getDimensionPixelSize2(AppContextHolder.context, R.dimen.room_detail_room_item_decoration_h);
            int mSpaceV = ScreenUtils2.getDimensionPixelSize2(AppContextHolder.context, R.dimen.room_detail_room_item_decoration_v);
            recyclerView.addItemDecoration(new GridSpaceItemDecoration(mSpaceH, mSpaceV, mSpaceH, mSpaceV));
            recyclerView.setAdapter(adapter);
            adapter.setRooms(rooms);
        } else {
            adapter.setRooms(rooms);
        }
    }

    @RxBus.Subscribe
    public void roomEvent(NormalEvent event) {
        if (event == null) {
            return;
        }

        // Only this event type triggers a reload, and all other events are ignored.
        if (event.getEventType() == 4099) {
            loadRooms();
        }
    }

    private void loadRooms() {
        // The database query runs off the UI thread. The finishing check is repeated on the UI
        // thread because the activity can finish between posting and running.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {

            @Override
            public void run() {
                if (!(context instanceof Activity)) {
                    return;
                }
                final Activity hostActivity = (Activity) context;
                final ArrayList<RoomInfo> infos = DbUtils.loadRoomList(AccountManager2.getInstance().getOpenId(), true);
                if (hostActivity != null && !hostActivity.isFinishing()) {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (hostActivity != null && !hostActivity.isFinishing()) {
                                notifyRoomsUpdate(infos);
                            }
                        }
                    });
                }
            }
        });
    }

    private void notifyRoomsUpdate(final ArrayList<RoomInfo> roomInfos) {
        if (activity.isFinishing()) {
            VHomeLog.logVerbose(tag, "[notifyRoomUpdate] isFinishing true, finish.");
            return;
        }
        VHomeLog.logInfo(tag, "notifyRoomsUpdate");
        //添加自定义按钮
        RoomInfo roomInfo = new RoomInfo();
        String viewAll = "+" + activity.getString(R.string.add);
        roomInfo.setRoomName(viewAll);
        roomInfo.setRoomId(-99);
        roomInfo.setChecked(false);
        // The add entry goes after the real rooms with id -99. setRoomSelected and
        // markSelectedRoom treat that id as the add action, not as a room.
        roomInfos.add(roomInfo);

        // Selection is computed against the previous list before that list is replaced, so newly
        // added rooms can be detected.
        markSelectedRoom(this.rooms, roomInfos);
        this.rooms = roomInfos;
        adapter.setRooms(this.rooms);
    }

    // 默认选中新增的房间，否则选中 id 为 0 的房间
    private void markSelectedRoom(final ArrayList<RoomInfo> old, final ArrayList<RoomInfo> newInfos) {
        RoomInfo selected = null;
        Set<Integer> set = new HashSet<>();
        for (RoomInfo temp : old) {
            set.add(temp.getRoomId());
        }

        for (RoomInfo info : newInfos) {
            if (set.size() > 0 && !set.contains(info.getRoomId())) {
                selected = info;
                break;
            }

            if (info.getRoomId() == 0) {
                selected = info;
            }
        }

        if (selected == null || selected.getRoomId() == -99) {
            //为空 or 添加按钮
            return;
        }
        selected.setChecked(true);
        setRoomSelected(selected);
    }

    /**
     * The add entry (id -99) opens the room detail screen with no room and leaves the device
     * unchanged. Any other room becomes the selection, and its id and name are copied into the
     * bound device, so updateDevice must have run first.
     */
    public void setRoomSelected(RoomInfo item) {
        if (item == null) {
            return;
        }
        if (item.getRoomId() == -99) {
            IntentUtils2.gotoRoomDetail(context, (RoomInfo) null);
        } else {
            selectedRoom = item;
            if (selectedRoom != null) {
                deviceInfo.setRoomId(selectedRoom.getRoomId());
                deviceInfo.setRoomName(selectedRoom.getRoomName());
            }

        }
        VHomeLog.logDebug(tag, "[setRoomSelected] id: " + item.getRoomId() + ", name: " + item.getRoomName());
    }

    private void updateSpanCount() {
        boolean isCompactLayout = ScreenUtils2.isCompactLayout((Context) activity);
        if (isCompactLayout) {
            spanCount = 3;
        } else {
            spanCount = 5;
        }
    }
}
